// Stand-in for the Unity engine, which is not rebuilt here: only the member this project reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
    /** The engine's current activity; UnityPlayerActivity sets it when it is created. */
    public static Activity currentActivity;
}
