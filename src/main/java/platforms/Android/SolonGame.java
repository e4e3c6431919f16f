/*
 * Runs the game as a full-screen activity and bridges game code to Android through the static
 * instance and assetManager. onCreate sets the display scale, publishes the instance and assets,
 * records installation analytics and loads game data. Each onResume rebuilds the cloud data store
 * and sets Scale flags from it. It then either waits for the cloud services or installs a local
 * in-memory social service and shows the main screen. onPause hides ads, pauses rendering and
 * tears the services down for onResume to rebuild. Ads, URL opening and tracking helpers post
 * their UI work with runOnUiThread.
 */
package platforms.Android;

import app.core.GameSettings;
import app.core.GameState;
import app.core.Scale;
import app.schedule.GameCanvas;
import app.schedule.GameLoop;
import app.schedule.Services;
import platforms.Android.ads.AdMobProvider;
import platforms.Android.ads.AdsProvider;
import platforms.Android.ads.MillennialProvider;
import platforms.engine.ResourceManager;

import norrolio.common.logger.LogLevel;
import norrolio.common.logger.RemoteLogger;
import norrolio.gameconsole.services.CloudDataStore;
import norrolio.gameconsole.services.GameSocialService;
import norrolio.gameconsole.services.KeyNotFoundException;
import norrolio.gameconsole.services.MinVersionException;
import norrolio.gameconsole.services.SocialServiceException;
import norrolio.gameconsole.services.SocialServiceFactory;
import norrolio.gameconsole.services.SocialServiceNotInstalledException;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class SolonGame extends Activity {
    public static SolonGame instance = null;
    Canvas canvas;
    static AssetManager assetManager;
    /**
     * Created in trackInstallation. trackPage dereferences it, so trackPage must not run before
     * trackInstallation.
     */
    private com.google.android.apps.analytics.m tracker;
    boolean loaded = false;
    private GameApplication app = null;
    GameSocialService socialService = null;
    private CloudDataStore services = null;
    RemoteLogger logger = RemoteLogger.getInstance();
    /**
     * Reused by trackEvent to build each message and cleared at the start of every call.
     */
    private StringBuilder trackBuilder = new StringBuilder();
    private static int launchCount;

    AdsProvider adController = null;

    
    boolean adsVisible = false;
    int adGravity = 0;
    RelativeLayout adContainer;

    private AdsProvider createAdController(ViewGroup container) {
        // The provider choice is made once and kept in the "ABTest" preferences. The first call
        // draws a time-seeded random boolean and stores it, and later calls read it back. True
        // gives AdMobProvider and false gives MillennialProvider.
        SharedPreferences preferences = getSharedPreferences("ABTest", MODE_PRIVATE);
        final boolean providerAdMob;
        if (!preferences.contains("AdsProvider")) {
            providerAdMob = new Random(System.currentTimeMillis()).nextBoolean();
            preferences.edit().putBoolean("AdsProvider", providerAdMob).commit();
        }
        else {
            providerAdMob = preferences.getBoolean("AdsProvider", false);
        }
        
        return (providerAdMob)
                ? new AdMobProvider(this, container)
                : new MillennialProvider(this, container);
    }

    public static final byte[] readAsset(String _path) throws IOException {
        InputStream is = null;
        is = openAsset(_path);

        byte[] data;
        try {
            // The buffer is sized from available() before reading. The loop reads into the
            // remaining space until read returns -1 or the buffer is full, because one read may
            // return fewer bytes than asked.
            data = new byte[is.available()];

            int offset = 0;
            do {
                int bytes = is.read(data, offset, data.length - offset);
                offset += bytes;
                if (bytes == -1 || offset >= data.length)
                    break;
            } while (true);
        } finally {
            // Closing in finally releases the stream even when a read throws.
            is.close();
        }

        return data;
    }

    public static final InputStream openAsset(String _path) throws IOException {
        // asset paths are relative, so drop a leading slash
        if (_path.startsWith("/")) {
            _path = _path.substring(1);
        }
        return assetManager.open(_path);

    }

    private void trackInstallation() {
        SharedPreferences installPrefs = getSharedPreferences("installation",Context.MODE_PRIVATE);
        final long now = System.currentTimeMillis();
        // The default comes from the clock after now, so with nothing stored it is at least now
        // and the first-run branch is taken. Once a time is stored, later runs see an earlier
        // value and firstRun is false.
        long firstRunTime = installPrefs.getLong("installation.first_run",System.currentTimeMillis());
        boolean firstRun = now <= firstRunTime;
        if (firstRun) {
            firstRunTime = now;
            installPrefs.edit().putLong("installation.first_run",firstRunTime).commit();
        }
        // Counts whole days only: 36 hours, which is 129,600,000 ms, divided by 86,400,000 gives
        // 1.
        int daysSinceFirstRun = (int)((now - firstRunTime) / (1000L * 60 * 60 * 24));
        // The stored count starts at 1 and is saved one higher on each launch, so the first launch
        // reads 1 and stores 2.
        launchCount = installPrefs.getInt("installation.launches",1);
        installPrefs.edit().putInt("installation.launches", launchCount+1).commit();

        // The random UUID is only the default; writing it back at once keeps the same id on every
        // later launch.
        String lasts = installPrefs.getString("installation.uuid",UUID.randomUUID().toString());
        installPrefs.edit().putString("installation.uuid",lasts).commit();

        tracker = com.google.android.apps.analytics.m.a();
        // start the tracker...
        tracker.a("UA-00000000-1", 20, this);

        tracker.a(false);
        tracker.b(false);

        String referrer = installPrefs.getString("market.referrer",null);
        // When no referrer is stored, the first condition is true outright and only the organic
        // string is tried.
        if ((null != referrer ? !tracker.b(referrer) : true) &&
                !tracker.b("utm_campaign=organic&utm_source=organic&utm_medium=organic&utm_term=organic&utm_content=organic")) {
            // neither the stored referrer nor the organic fallback was accepted
            logger.log(LogLevel.ERROR, null, "Badly formatted referrer missing campaign, medium and source or click ID referrer is: utm_campaign=organic&utm_source=organic&utm_medium=organic&utm_term=organic&utm_content=organic", null, false);

        }

        // create installation tracker variables
        tracker.a(1, "installationUuid", lasts);
        tracker.a(2, "gameLaunches", Integer.toString(launchCount));
        tracker.a(3, "daysSinceFirstLaunch", Integer.toString(daysSinceFirstRun));

        // Only the first run records an activation page, with the stored referrer appended when
        // there is one, as in "/activation/<referrer>".
        if (firstRun) {
            if (referrer != null)
            {
                String page = String.format("/activation/%s",referrer);
                trackPage(page);
            }
            else
            {
                trackPage("/activation");
            }
        }
    }

    public void startGameFlow() {
        // The local service is used when Scale.originY is still 0, which skips the bind attempt
        // through short-circuit evaluation, or when bindSocialService returns false. When binding
        // succeeds, this method does nothing further.
        if (Scale.originY == 0
                || !SocialServiceFactory.bindSocialService(this, new SocialServiceConnection(this))) { // without a bound social service, fall back to a local one

            Services.initializeServices();
            // This GameSocialService keeps progress only in its own map. setValue stores a float
            // per key and getProgress returns it, while hasKey answers true for every key. The
            // remaining methods do nothing or return 0, false or null.
            Services.setSocialService(new norrolio.gameconsole.services.GameSocialService() {
                private Map floatValues = new HashMap();
                private Map pendingValues = new HashMap();

                @Override
                public String resolveIntent(Intent intent) {
                    return null;
                }

                @Override
                public void reset() {
                }

                @Override
                public void setLevel(int level) {
                }

                @Override
                public void register(String key) {
                }

                @Override
                public void setValue(String key, float value) {
                    floatValues.put(key, value);
                }

                @Override
                public int getCount() {
                    return 0;
                }

                @Override
                public boolean isEnabled(int level) {
                    return false;
                }

                @Override
                public boolean hasKey(String key) {
                    return true;
                }

                @Override
                public boolean checkApp(String appName) {
                    return false;
                }

                @Override
                public void unregister(String key) {
                }

                @Override
                public float getProgress(String key) throws KeyNotFoundException {
                    if (!floatValues.containsKey(key))
                        throw new KeyNotFoundException("The given key was not found: " + key);
                    // The cast holds because setValue boxes each float as a Float, and an unknown
                    // key has already thrown above.
                    return (Float) floatValues.get(key);
                }
            }, getIntent());

            showMainScreen();
        }
    }

    final void showMainScreen() {
        // The setup runs on the UI thread through CanvasSetupRunnable, whichever thread calls this
        // method.
        runOnUiThread(new CanvasSetupRunnable(this));
    }

    /**
     * Waits, showing a progress dialog, until the cloud services are ready, then runs the success or the cancel callback.
     * <p/>
     * Called from onResume, which ignores any error thrown here so that the game runs regardless.
     */
    private void initGameServices() throws MinVersionException, SocialServiceNotInstalledException {
        app.waitForServicesThen(this, services,
        /* onSuccess */new GameRestartRunnable(this),
        /* onServicesCancelled */new GameFinishRunnable(this));
    }

    final void exitGame() {
        // Nothing happens without a bound social service. If reset throws, the catalog intent is
        // not started either.
        if (socialService != null) {
            try {
                socialService.reset();
                startActivity(SocialServiceFactory.createCatalogIntent(getPackageName(), "launchEvent_exitGame"));
            } catch (SocialServiceException ignore) {
            }
        }
    }

    public void hideAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsVisible = false;
                if (adController != null)
                    adController.hide();
            }
        });
    }

    public void showAdsAtGravity(final int gravity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The gravity is stored on the UI thread, and showAds then posts one more
                // runnable, so the gravity is applied on the following UI pass.
                adGravity = gravity;
                SolonGame.this.showAds();
            }
        });
    }

    public void trackPage(String page) {
        if (null == page) {
            return;
        }

        // Removes all leading slashes, so "//activation/x" becomes "activation/x". An empty
        // result, as from "/", is dropped.
        while (page.indexOf('/') == 0) {
            page = page.substring(1);
        }
        if (page.length() == 0) {
            return;
        }

        // The page is recorded twice: once as "/game_<segment>/<page>", using what lastSegment
        // returns for the package name, and once as an event through trackEvent.
        String pageTrackerUrl = String.format("/game_%s/%s", SocialServiceFactory.lastSegment(getPackageName()), page);
        tracker.a(pageTrackerUrl);
        String eventKey = page;
        trackEvent(eventKey);
    }

    public void trackEvent(String key, Object... params) {
        if (null == key || key.length() == 0) {
            return;
        }

        // Unlike trackPage, only one leading slash is removed here.
        if (key.startsWith("/")) {
            key = key.substring(1);
        }

        trackBuilder.setLength(0);
        trackBuilder.append("track:/game_");
        trackBuilder.append(SocialServiceFactory.lastSegment(getPackageName()));
        trackBuilder.append("/");
        trackBuilder.append(key);
        // Each parameter is appended after a slash using its string form, so
        // trackEvent("lifecycle", "onCreate") builds "track:/game_<segment>/lifecycle/onCreate".
        for (int i = 0; i < params.length; i++) {
            trackBuilder.append("/");
            trackBuilder.append(params[i]);
        }
        String pageTrackerUrl = trackBuilder.toString();
        // create event tracker for the key/p1/p2
        logger.log(LogLevel.INFO, null, pageTrackerUrl, null, true);
        logger.scheduleDeferredDump();
    }

    public void applyScaledValues(Hashtable floatValues, boolean override) {
        Map newTable = new HashMap();

        for (Object k : floatValues.entrySet()) {
            Map.Entry entryK = (Map.Entry) k;
            // Each value must be an Integer or the cast throws ClassCastException. It is divided
            // by 2880, so 5760 becomes 2.0 and 1440 becomes 0.5.
            newTable.put(entryK.getKey(), ((Integer) entryK.getValue()).intValue() / 2880.0F);
        }
        try {
            services.insertValues(newTable, override);
        } catch (SocialServiceNotInstalledException e) {
            // The exception is only printed, so the caller is not told that the values were not
            // inserted.
            e.printStackTrace();
        }
    }

    public boolean areAdsVisible() {
        return adsVisible;
    }

    /**
     * Attach the ads provider layout to the canvas layout.
     */
    public void showAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsVisible = true;
                // adContainer must be non-null when this runs. The provider is created on the
                // first show and reused afterwards, including by onPause and onResume.
                adContainer.setGravity(adGravity);
                if (adController == null)
                    adController = createAdController(adContainer);
                adController.show();
            }
        });
    }

    public void notifyReady() {
        instance.runOnUiThread(new ProcessKillRunnable(this));
    }

    public void openUrl(String url) {
        try {
            // Any failure, such as no app for the URL's scheme, is swallowed, and the call then
            // has no effect.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (Exception ignore) {
        }
    }

    /**
     * Opens the game's mission page through the social service.
     */
    public void openMissionPage() {
        // Opens the mission page only when onResume has set Scale.originY, which happens when the
        // version code is 8 or more. A missing handler is ignored; openMoreGames below works the
        // same way.
        if (Scale.originY != 0) {
            try {
                Intent intent = SocialServiceFactory.createGamePageIntent(getPackageName(), "launchEvent_gameMissionPage");
                startActivity(intent);
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }

    public void openMoreGames() {
        if (Scale.originY != 0) {
            try {
                Intent intent = SocialServiceFactory.createCatalogIntent(getPackageName(), "launchEvent_moreGames");
                startActivity(intent);
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        app = (GameApplication) getApplication();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a density of 1.5 gives 1.5 × 160 = 240, and the cast truncates any fraction.
        GameLoop.scaleDivisor = (int) (metrics.density * 160f);
        FileStorage.setContext(this);
        // Publishes the static instance and asset manager early, so static helpers such as
        // openAsset work for the rest of the activity's life.
        instance = this;
        assetManager = getAssets();

        trackEvent("lifecycle", "onCreate");

        // trackInstallation must come before trackPage. It creates the tracker that trackPage uses
        // and reads launchCount, which gives "Launches/1" on the first launch.
        trackInstallation();

        trackPage(String.format("Launches/%d", launchCount));

        GameState.loadStaticData();

        try {
            // A config that fails to load is ignored and startup continues.
            GameSettings.loadConfig();
        } catch (Exception ignore) {
        }

        ResourceManager.init(this);
        // The wake lock acquired here is released in onDestroy.
        ResourceManager.acquireWakeLock();

    }

    @Override
    protected void onDestroy() {

        trackEvent("lifecycle", "onDestroy");
        if (adController != null) {
            adController.start();
            adController = null;
        }

        super.onDestroy();
        ResourceManager.releaseWakeLock();
        exitGame();

    }

    @Override
    protected void onPause() {
        super.onPause();

        trackEvent("lifecycle", "onPause");
        if (adController != null) {
            adController.hide();
        }

        if (canvas != null) {
            // resumeGame calls the renderer's pause, and suspendGame in onResume calls its resume.
            canvas.resumeGame();
        }

        if (GameCanvas.instance != null) {
            GameCanvas.instance.onEnterPortrait();
        }

        // Services are unbound and destroyed on every pause, and rebuilt on the next onResume
        // through initGameServices or startGameFlow.
        if (Services.isInitialized()) {
            SocialServiceFactory.unbindSocialService(this);

            Services.destroyServices();
        }

    }

    @Override
    protected void onResume() {

        trackEvent("lifecycle", "onResume");
        
        if (adController != null) {
            adController.show();
        }

        services = new CloudDataStore(this);

        // This method only sets these flags to 2880 and never resets them to 0, so a value set on
        // an earlier resume stays set.
        if (services.isServiceInstalled())
            Scale.zoom = 2880;

        if (services.getVersionCode() >= 8)
            Scale.originY = 2880;
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        try {
            // With originY set, the activity waits for the cloud services. Otherwise it goes
            // straight to startGameFlow, which then uses the local service because originY is 0.
            // Any exception is ignored, so the resume continues.
            if (Scale.originY != 0)
                initGameServices();
            else
                startGameFlow();
        } catch (Exception ignore) {
        }

        if (canvas != null) {
            canvas.suspendGame();
        }

        if (GameCanvas.instance != null) {
            GameCanvas.instance.onEnterLandscape();
        }
        // super.onResume runs last, after the canvas and the game have been told to resume.
        super.onResume();
    }
}
