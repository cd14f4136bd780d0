/*
 * Shows a small window over the lock screen and posts a status-bar notification whose text is the
 * "body" extra of the starting intent. onCreate sizes and flags the window, saves the intent, then
 * calls alert, which posts the notification on the UI thread. Tapping the notification opens the
 * app's launcher activity.
 */
package com.ixlerel.Library;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.android.R;
import com.unity3d.player.UnityPlayer;

public class LocalNotiAlert extends Activity
{
	Intent intent;
	Context context;
	Activity activity;	
	
	/**
	 * Keeps UnityPlayer.currentActivity, which is null when no Unity activity is current, and
	 * uses this activity as the context, so it starts either way.
	 */
	public LocalNotiAlert()
	{
		activity = UnityPlayer.currentActivity;
		context = this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		Log.d("Developer", "AlarmAlert");
		super.onCreate(savedInstanceState);

		// The size is fixed in pixels, 600 wide and 360 tall, whatever the screen density.
		getWindow().setLayout(600, 360);
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_BLUR_BEHIND );
		getWindow().requestFeature( Window.FEATURE_NO_TITLE );
		
		Log.d("Developer", "AlarmAlert");
		
		// This must be stored before alert runs, because the posted runnable reads the body extra
		// from this field.
		intent = getIntent();
		
		alert();
	}

	
	// 알림을 띄운다.
	public void alert()
	{
 		
        // The worker thread only hands the runnable to runOnUiThread, so all notification work
        // happens on the main thread after onCreate returns.
        new Thread(new Runnable() {
            @Override
            public void run() {		

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

            			Toast.makeText(LocalNotiAlert.this, getText(R.string.app_name), Toast.LENGTH_SHORT);

            			
            			PackageManager pm=getPackageManager();
                        Intent notificationIntent=pm.getLaunchIntentForPackage(context.getPackageName());
                        // Request code 0 and flags 0 mean that repeated alerts reuse one
                        // PendingIntent when the launch intents match.
                        PendingIntent pendingIntent=PendingIntent.getActivity(LocalNotiAlert.this, 0, notificationIntent, 0);
                        
                        // 상태바에 알림 보여주기
                        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                        Notification notification = new Notification(R.drawable.app_icon, getText(R.string.app_name), System.currentTimeMillis());
                        
                        notification.setLatestEventInfo(LocalNotiAlert.this, "NOTI", intent.getStringExtra("body"), pendingIntent);
                        
                        // The fixed id 1 makes each new alert replace the previous notification
                        // instead of stacking.
                        notificationManager.notify(1, notification);
                        
                        Log.d("body", intent.getStringExtra("body"));

                    }
                });
            }
        }).start();
	}

}
