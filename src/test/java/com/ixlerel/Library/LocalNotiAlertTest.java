/*
 * Checks the notification LocalNotiAlert posts when it is created with a body extra: untagged id
 * 1, title NOTI, the body as text, the app name as ticker and app_icon as icon. The alert helper
 * creates the activity and polls the main looper until that notification appears. On timeout it
 * returns null, and the assertions then fail. The second test shows the alert still posts when
 * UnityPlayer.currentActivity is null.
 */
package com.ixlerel.Library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.android.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotiAlertTest
{
    @Test
    public void postsAlertNotificationOfBody() throws InterruptedException
    {
        Context context = RuntimeEnvironment.getApplication();
        // Sets UnityPlayer.currentActivity as the running game would, so this case covers the
        // normal path.
        Robolectric.buildActivity(UnityPlayerActivity.class).create();

        Notification noti = alert(context, "Boss ahead");
        assertEquals("NOTI", noti.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Boss ahead", noti.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(context.getString(R.string.app_name), noti.tickerText.toString());
        assertEquals(R.drawable.app_icon, noti.icon);
    }

    @Test
    public void postsAlertWithNoUnityActivityCurrent() throws InterruptedException
    {
        // Cleared so the alert runs with no current Unity activity, whatever earlier code left in
        // this static field.
        UnityPlayer.currentActivity = null;

        Notification noti = alert(RuntimeEnvironment.getApplication(), "Boss ahead");
        assertEquals("Boss ahead", noti.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private static Notification alert(Context context, String body) throws InterruptedException
    {
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        Robolectric.buildActivity(LocalNotiAlert.class,
                new Intent(context, LocalNotiAlert.class).putExtra("body", body)).create();
        // Up to 500 passes of 10 ms, idling the main looper so the alert's queued post can run.
        for (int i = 0; i < 500 && notifications.getNotification(1) == null; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return notifications.getNotification(1);
    }
}
