/*
 * Checks what LocalNotiService posts for each start: a toast of the body, and a notification
 * tagged DeadEyes whose id is the type extra, with notification_icon and a content intent for
 * UnityPlayerActivity. A start with the same type replaces the earlier notification. A start
 * without a type uses id 0. A null intent, or one with no extras, posts nothing.
 */
package com.ixlerel.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.android.R;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalNotiServiceTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void postsToastAndNotificationKeyedByType() throws InterruptedException
    {
        start(game("Wave 1", 2), "Wave 1", 2);
        assertEquals("Wave 1", ShadowToast.getTextOfLatestToast());
        Notification noti = notifications.getNotification("DeadEyes", 2);
        assertEquals("Wave 1", text(noti));
        assertEquals(R.drawable.notification_icon, noti.icon);
        // The intent saved in the PendingIntent shows that tapping the notification opens the
        // game's activity.
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(noti.contentIntent).getSavedIntent().getComponent().getClassName());

        start(game("Wave 2", 2), "Wave 2", 2);
        start(new Intent(context, LocalNotiService.class).putExtra("body", "No type"), "No type", 0);
        // The three starts used ids 2, 2 and 0, and Wave 2 replaced Wave 1 under id 2, so two
        // notifications remain.
        assertEquals(2, notifications.size());
        assertEquals("Wave 2", text(notifications.getNotification("DeadEyes", 2)));

        LocalNotiService restarted = Robolectric.buildService(LocalNotiService.class).create().get();
        // A null intent and an intent with no extras, the form RestartService sends, must post
        // nothing: the count stays 2 and nothing appears under id 1.
        restarted.onStartCommand(null, 0, 1);
        restarted.onStartCommand(new Intent(context, LocalNotiService.class), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, notifications.size());
        assertNull(notifications.getNotification("DeadEyes", 1));
    }

    private Intent game(String body, int type)
    {
        return new Intent(context, LocalNotiService.class).putExtra("body", body).putExtra("type", type);
    }

    private static String text(Notification noti)
    {
        return noti == null ? null : noti.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Starts the service as the game does, then runs the main looper until the body is posted under id. */
    private void start(Intent intent, String body, int id) throws InterruptedException
    {
        Robolectric.buildService(LocalNotiService.class, intent).create().startCommand(0, 1);
        // Ends when the body shows under id, or after 500 passes of 10 ms; a timeout returns
        // quietly and the caller's assertions then fail.
        for (int i = 0; i < 500 && !body.equals(text(notifications.getNotification("DeadEyes", id))); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
