package norrolio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.concurrent.ScheduledExecutorService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import norrolio.common.logger.RemoteLogger;
import norrolio.gameconsole.services.IntentService;

/**
 * What a device does around the app and Robolectric leaves to the test: a new process for each
 * run, alarms that go off, started services that run their intents, broadcasts delivered on the
 * main thread, the network coming and going.
 */
public final class Device {
    private Device() {
    }

    /**
     * Robolectric keeps static state from test to test; a device starts each run in a new process.
     * Drops what the last application left: its activated logger and its crash handler.
     */
    public static void newProcess() {
        RemoteLogger old = RemoteLogger.getInstance();
        ScheduledExecutorService sizeChecks = ReflectionHelpers.getField(old, "schedualer");
        if (sizeChecks != null) {
            sizeChecks.shutdownNow();
        }
        ReflectionHelpers.setStaticField(RemoteLogger.class, "INSTANCE", ReflectionHelpers.callConstructor(RemoteLogger.class));
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** The scheduled alarm whose PendingIntent carries this action. */
    public static ScheduledAlarm alarm(Context context, String action) {
        for (ScheduledAlarm alarm : shadowOf(alarms(context)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + action);
    }

    /** Milliseconds from now to the alarm (elapsed-time alarms). */
    public static long delay(ScheduledAlarm alarm) {
        return alarm.triggerAtTime - SystemClock.elapsedRealtime();
    }

    /** Lets an elapsed-time alarm's time come, fires it and delivers what it sent. */
    public static void fire(Context context, ScheduledAlarm alarm) {
        if (alarm.type == AlarmManager.ELAPSED_REALTIME_WAKEUP && delay(alarm) > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay(alarm)));
        }
        shadowOf(alarms(context)).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the next start of this service that the app asked for, as Android would: create, start,
     * wait for its worker thread, deliver its broadcasts, destroy. Returns the intent it ran.
     */
    public static Intent runStartedService(Application app, Class<? extends IntentService> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                throw new AssertionError(type.getSimpleName() + " was not started");
            }
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        ServiceController<? extends IntentService> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        Looper worker = ReflectionHelpers.getField(service.get(), "looper");
        shadowOf(worker).idle();
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        return intent;
    }

    public static void setOnline(Context context, boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, online));
    }

    private static AlarmManager alarms(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
