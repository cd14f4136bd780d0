/*
 * Runs a started service that turns each start request carrying extras into a toast and a
 * status-bar notification. onStartCommand saves the intent in mParentIntent and starts a
 * NewsThread, which only sends an empty message to mHandler. The handler then reads mParentIntent
 * and builds the notification from its body and type extras. registerRestartAlarm and
 * unregisterRestartAlarm set and cancel a repeating broadcast to RestartService.
 */
package com.ixlerel.Library;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

public class LocalNotiService extends Service
{
    /**
     * Sends a single empty message and ends, leaving the handler to decide what to show from the
     * service's saved intent.
     */
    class NewsThread extends Thread
    {
        LocalNotiService mParent;
        Handler mHandler;

        public NewsThread(LocalNotiService parent, Handler handler)
        {
            mParent = parent;
            mHandler = handler;
        }

        @Override
        public void run()
        {
            Log.d("Developer", "Thread run()");
            Message msg = new Message();
            mHandler.sendMessage(msg);
        }
    }

    boolean mQuit;
    Intent mParentIntent;

    /**
     * It is created during field initialization, so it binds to the looper of the thread that
     * constructs the service, which for a service is the main thread, and handleMessage runs
     * there.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	// The field is read when the message is handled, not when it was sent, so a start
        	// request arriving in between changes which intent is used.
        	Intent intent = new Intent(mParentIntent);
            Toast toast = Toast.makeText(LocalNotiService.this, intent.getStringExtra("body"), Toast.LENGTH_SHORT);
            toast.show();

            PackageManager pm = getPackageManager();
            Intent notificationIntent = pm.getLaunchIntentForPackage(getApplicationContext().getPackageName());
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            
            
            PendingIntent pendingIntent = PendingIntent.getActivity(LocalNotiService.this, 0, notificationIntent, 0);

            // 상태바에 알림 보여주기
            NotificationManager notiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            Resources res = getApplicationContext().getResources();
            // The icon is resolved by name at runtime, and getIdentifier returns 0 when no such
            // drawable exists in this package.
            int small_icon = res.getIdentifier("notification_icon","drawable", getPackageName());
            Notification noti = new Notification(small_icon, "Dead Eyes", System.currentTimeMillis());

            noti.defaults |= Notification.DEFAULT_LIGHTS;
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            noti.flags |= Notification.FLAG_SHOW_LIGHTS;
            
            noti.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            noti.setLatestEventInfo(LocalNotiService.this, "Dead Eyes", intent.getStringExtra("body"), pendingIntent);
            // The tag plus the "type" extra, default 0, form the key, so a new notification with
            // the same type replaces the old one while different types stack.
            notiManager.notify("DeadEyes", intent.getIntExtra("type", 0), noti);

        }
    };

    @Override
    public void onCreate()
    {
        Log.d("PersistentService", "onCreate");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        Log.d("PersistentService", "onDestroy");
        super.onDestroy();

        Toast.makeText(this, "Service End", Toast.LENGTH_SHORT).show();

        mQuit = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        
        // A START_STICKY restart can deliver a null intent, and an intent without extras has no
        // body to show, so both cases are skipped without starting a thread.
        if(intent != null && intent.getExtras() != null)
        {
            Log.d("Developer", String.valueOf(intent.getExtras().size()));
            mQuit = false;
            mParentIntent = intent;
            NewsThread thread = new NewsThread(this, mHandler);
            thread.start();     
        }
       
        return START_STICKY;
        //START_STICKY is used for services that are explicitly started and stopped as needed.
    }

    public void registerRestartAlarm()
    {
        Log.d("PersistentService", "registerRestartAlarm");
        Intent intent = new Intent(this, RestartService.class);
        intent.setAction("ACTION.RESTART.PersistentService");
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

        long firstTime = SystemClock.elapsedRealtime();
        // The first broadcast comes 10 seconds (10 * 1000 ms) after now on the boot-relative
        // clock, then repeats every 10 seconds and wakes the device.
        firstTime += 10 * 1000;

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 10 * 1000, sender);
    }

    public void unregisterRestartAlarm()
    {
        Log.d("PersistentService", "unregisterRestartAlarm");
        Intent intent = new Intent(this, RestartService.class);
        intent.setAction("ACTION.RESTART.PersistentService");
        // This uses the same class, action and request code as registerRestartAlarm so the
        // PendingIntent matches and cancel removes that alarm.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(sender);
    }
}
