/*
 * Checks the restart cycle: registerRestartAlarm schedules a repeating wake-up alarm whose
 * PendingIntent, when fired, reaches RestartService and starts LocalNotiService again, and
 * unregisterRestartAlarm removes that alarm.
 */
package com.ixlerel.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class RestartServiceTest
{
    @Test
    public void restartAlarmRestartsTheServiceUntilUnregistered() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        LocalNotiService service = Robolectric.buildService(LocalNotiService.class).create().get();

        service.registerRestartAlarm();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // The first firing is 10 s after registration; the equality holds because Robolectric's
        // clock stands still unless the test advances it.
        assertEquals(SystemClock.elapsedRealtime() + 10 * 1000, alarm.triggerAtTime);
        assertEquals(10 * 1000, alarm.interval);

        // Firing the PendingIntent queues the broadcast, and idling the main looper delivers it to
        // RestartService, which calls startService.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocalNotiService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        service.unregisterRestartAlarm();
        // Cancelling must leave no alarm, so no further restarts are scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
