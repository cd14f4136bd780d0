// Stand-in for the Unity engine's activity, the game's launcher, which is not rebuilt here: it only
// makes itself UnityPlayer.currentActivity when it is created, as the engine's activity does.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
