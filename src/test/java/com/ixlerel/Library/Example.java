/*
 * Drives LocalNotiService and LocalNotiAlert under Robolectric the way the game would, with the
 * body and type taken from system properties. It then prints every active notification and the
 * latest toast. Both components post through the same ShadowNotificationManager, so the run waits
 * for two notifications before reading them. It asserts nothing and only reports.
 */
package com.ixlerel.Library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the game's part: starts LocalNotiService with -Dbody and -Dtype and LocalNotiAlert with the
 * same body, then prints what they post. Run: mvn -q test -Dtest=Example -Dbody="..." -Dtype=2
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    @Test
    public void run() throws InterruptedException
    {
        String body = System.getProperty("body", "Hello from the game");
        // Integer.getInteger gives 0 when -Dtype is missing or not a number, and the service posts
        // under an id equal to this type.
        int type = Integer.getInteger("type", 0);
        Context context = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        // Creating this activity first sets UnityPlayer.currentActivity, as it is while the game
        // runs.
        Robolectric.buildActivity(UnityPlayerActivity.class).create();
        Robolectric.buildService(LocalNotiService.class,
                new Intent(context, LocalNotiService.class).putExtra("body", body).putExtra("type", type))
                .create().startCommand(0, 1);
        Robolectric.buildActivity(LocalNotiAlert.class,
                new Intent(context, LocalNotiAlert.class).putExtra("body", body)).create();
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper on each pass
        // so queued posts can run, and stops once both notifications exist.
        for (int i = 0; i < 500 && notifications.size() < 2; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        for (StatusBarNotification posted : notifications.getActiveNotifications())
        {
            Notification noti = posted.getNotification();
            System.out.println("notification tag=" + posted.getTag() + " id=" + posted.getId()
                    + " title=" + noti.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " text=" + noti.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + " ticker=" + noti.tickerText);
        }
        // The guard means a run with no toast prints nothing here.
        if (ShadowToast.shownToastCount() > 0)
        {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
