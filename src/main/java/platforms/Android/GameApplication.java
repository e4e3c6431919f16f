/*
 * Holds application-wide setup and a helper that waits for services. onCreate builds the
 * preferences helper and sync manager before the notification manager, which takes both, then
 * turns on remote logging and installs a crash reporter. waitForServicesThen runs the success
 * callback at once if the cloud data store is bootstrapped. Otherwise it shows a cancelable
 * progress dialog and starts a countdown timer that shares cancel and finish flags with the
 * dialog.
 */
package platforms.Android;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import norrolio.common.logger.RemoteLogger;
import norrolio.common.logger.SslLogUploader;
import norrolio.common.services.sync.SyncManager;
import norrolio.common.services.sync.impl.SyncIntentService;
import norrolio.common.services.sync.impl.SyncManagerImpl;
import norrolio.gameconsole.services.CloudDataStore;
import norrolio.gameconsole.services.MinVersionException;
import norrolio.gameconsole.services.SocialServiceNotInstalledException;
import platforms.Android.notifications.NotificationsManager;
import platforms.Android.tools.CrossAppPrefs;

public class GameApplication extends Application {
    private NotificationsManager notificationManager;
    private SyncManager syncService;
    private CrossAppPrefs appTools;

    private RemoteLogger logger = RemoteLogger.getInstance();

    public NotificationsManager getNotificationManager()
    {
        return notificationManager;
    }
    /**
     * Initialised when the class loads, before onCreate installs CrashReporter, so it keeps the
     * handler that was in place earlier, which may be null.
     */
    public static Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    ProgressDialog loadingDialog;
    public void waitForServicesThen(Context context, CloudDataStore services, Runnable onSuccess, Runnable onCancel) throws MinVersionException, SocialServiceNotInstalledException {
        if (services.isBootstrapped()) {
            if (onSuccess != null)
                onSuccess.run();
        } else {
            // The dialog's cancel listener and the countdown timer both receive these same flag
            // objects.
            final AtomicBoolean cancelled = new AtomicBoolean(false);
            final AtomicBoolean finished = new AtomicBoolean(false);
            loadingDialog = ProgressDialog.show(context, "", "Initializing Playscape...", true, true, new CancelFlagListener(this,cancelled));
            // Ticks every 500 ms, so at most 240 ticks over the 120000 ms run.
            new DialogCountdownTimer(this, 120000 /* 2 minutes */,500,finished,cancelled,services,onCancel,onSuccess).start();
        }
    }

    @Override
    public void onCreate() {

        appTools = new CrossAppPrefs(this);

        // Debug logging follows the manifest's debuggable flag; a nonzero result of the bit test
        // means the build is debuggable.
        SyncIntentService.setDebugLogging((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)));
        syncService = new SyncManagerImpl(this);

        notificationManager = new NotificationsManager(this, appTools, syncService);

        if (notificationManager.isSyncEnabled()) {
            notificationManager.scheduleInitReceiver();
        }

        logger.activate(
                this,
                "game_log",
                2048,
                -1,
                2 * 1024 * 1024,
                2048,
                new SslLogUploader(this, System.getProperty("log.upload.url", "https://server.example/services/LoggingService/WriteToLog")));

        // The check keeps a second CrashReporter from replacing one that is already the default
        // handler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
        }

    }

}
