package com.ixlerel.Library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the restart alarm of LocalNotiService.registerRestartAlarm() and starts the service
 * again. The restart carries no extras, so the service posts nothing.
 */
public class RestartService extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("PersistentService", "RestartService onReceive");
        if("ACTION.RESTART.PersistentService".equals(intent.getAction()))
        {
            context.startService(new Intent(context, LocalNotiService.class));
        }
    }
}
