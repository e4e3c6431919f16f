/*
 * Entry activity that decides how to start the game each time it resumes. With a version code of
 * 14 or more it waits for the cloud services through GameApplication, then runs a launch-check or
 * a finish callback. With a lower version, or if the wait throws, it starts SolonGame directly.
 */
package platforms.Android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import norrolio.gameconsole.services.CloudDataStore;
import norrolio.gameconsole.services.SocialServiceFactory;

public class LauncherActivity extends Activity {
    private GameApplication app;
    CloudDataStore services;
    private int sdkVersion;

    // launch the game page; returns false if no activity handles it
    final boolean tryLaunchGame() {
        Intent intent = SocialServiceFactory.createGamePageIntent(getPackageName(), "launchEvent_gameFromLauncher");
        try {
            startActivity(intent);
            // Finishing only after startActivity succeeds keeps the launcher open when no activity
            // handles the intent.
            finish();
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    // launch the game Activity
    final void startSolonGame() {
        Intent gameIntent = new Intent();
        gameIntent.setClass(this, SolonGame.class);
        startActivity(gameIntent);
        // Finishing removes the launcher from the back stack, so Back in the game does not return
        // here.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        app = (GameApplication) getApplication();
        services = new CloudDataStore(this);
        sdkVersion = services.getVersionCode();

        if (sdkVersion >= 14) {
            try {
                // ensure that the AIDL cloud service is available before trying to use it
                app.waitForServicesThen(this, services,
                /* onSuccess */new LaunchCheckRunnable(this),
                /* onServicesCancelled */new LauncherFinishRunnable(this));
            } catch (Exception ignore) {
                startSolonGame();
            }
        } else {
            startSolonGame();
        }
    }
}
