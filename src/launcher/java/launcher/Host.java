package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystem;

import app.core.GameState;
import app.core.Sprite;
import app.schedule.GameCanvas;
import app.schedule.GameLoop;
import app.schedule.SpriteManager;
import com.google.ads.AdView;
import com.google.android.apps.analytics.m;
import com.millennialmedia.android.MMAdView;
import console.Console;
import norrolio.Device;
import norrolio.gameconsole.services.IntentService;
import platforms.Android.Canvas;
import platforms.Android.GameApplication;
import platforms.Android.LauncherActivity;
import platforms.Android.SolonGame;
import standin.GlStandIn;
import standin.LogServer;
import standin.NotificationServer;

/**
 * The host's part of a run: it launches LauncherActivity as Android would, follows the activity
 * it starts into SolonGame, lets the window attach and lay out the game surface at 480x800 (the
 * surface stand-in calls the Canvas holder's surfaceCreated and surfaceChanged then), lets the
 * game loop run, and feeds the script's touches and keys, printing what each step changed. Before
 * the application is made it starts the log and notification server stand-ins and points the game
 * at them; alarms, broadcasts, the console app and crashes come from script lines, as the device
 * would give them.
 *
 * Script lines: tap X Y | hold X Y | release [X Y] (moving there first) | key back | key menu |
 * wait MS | pause | resume | ui (the app.ui example) | alarms | notification | link URL |
 * referrer TEXT | console VERSION | crash TEXT | quit. Blank lines and lines starting with # are
 * skipped. Coordinates are surface pixels.
 *
 * The device's clock is set to the time of day, and the alarm-driven jobs (the notifications and
 * sync packages, instrumented) read it as their wall clock, so an alarm's time comes for them when
 * it goes off; the game loop keeps the machine's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi",
        instrumentedPackages = { "platforms.Android.notifications", "norrolio.common.services.sync" })
@LazyApplication(LazyLoad.ON)
public class Host {
    private Application app;
    private LogServer logServer;
    private NotificationServer notificationServer;
    private Console console;
    /** The platform lines last printed, by topic: a line is printed again when it changes. */
    private final Map<String, String> shown = new HashMap<String, String>();
    private int linesShown, pagesShown;
    private boolean killed;
    private ActivityController<SolonGame> game;
    /** The activity a notification opened over the game, while it is open. */
    private ActivityController<? extends Activity> page;
    private Canvas canvas;
    private int shownScreen = Integer.MIN_VALUE;
    private float holdX, holdY;

    @Test
    public void run() throws Exception {
        // The stand-in servers are up before the application is made, which reads their URLs.
        logServer = new LogServer();
        notificationServer = new NotificationServer(new File(Host.class.getResource("/standin/notifications.json").toURI()));
        System.setProperty("log.upload.url", logServer.url());
        System.setProperty("notifications.url", notificationServer.url());
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        say("stand-ins: log server " + logServer.url() + ", notifications server " + notificationServer.url());
        app = RuntimeEnvironment.getApplication();
        String device = System.getProperty("launcher.device");
        if (device != null && new File(device).isDirectory()) {
            copy(new File(device).toPath(), app.getDataDir().toPath());
        }
        List<String> lines = Files.readAllLines(new File(System.getProperty("launcher.script")).toPath());
        // Console lines that open the script are the device's before the game starts.
        int first = 0;
        for (; first < lines.size(); first++) {
            String line = lines.get(first).trim();
            if (line.startsWith("console ")) {
                say("> " + line);
                step(line.split("\\s+"));
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                break;
            }
        }
        ActivityController<LauncherActivity> launcher =
                Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        say("launcher: starts " + next.getComponent().getClassName());
        game = Robolectric.buildActivity(SolonGame.class, next).setup();
        canvas = find(game.get().getWindow().getDecorView());
        say("surface: " + canvas.getWidth() + "x" + canvas.getHeight());
        for (int i = 0; i < 100 && GameCanvas.instance == null; i++) {
            run(50);
        }
        run(1500);
        report();
        for (String line : lines.subList(first, lines.size())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            say("> " + line);
            if (!step(line.split("\\s+"))) {
                break;
            }
            if (ShadowProcess.wasKilled(Process.myPid()) && !killed) {
                // Robolectric can't end the process; as on a device, what it started still runs.
                killed = true;
                say("the app killed its process; as on a device, the services it started run (Robolectric keeps the process)");
                runServices();
            }
            report();
            if (!loopRunning()) {
                say("the game loop ended: progress saved, process exit requested");
                break;
            }
        }
        if (device != null) {
            new File(device).mkdirs();
            copy(app.getDataDir().toPath(), new File(device).toPath());
        }
    }

    /** Carries out one script line; false ends the script. */
    private boolean step(String[] w) throws Exception {
        String text = String.join(" ", Arrays.copyOfRange(w, 1, w.length));
        switch (w[0]) {
        case "tap":
            touch(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
            run(100);
            touch(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
            run(400);
            return true;
        case "hold":
            holdX = Float.parseFloat(w[1]);
            holdY = Float.parseFloat(w[2]);
            touch(MotionEvent.ACTION_DOWN, holdX, holdY);
            run(400);
            return true;
        case "release":
            if (w.length > 2) {
                holdX = Float.parseFloat(w[1]);
                holdY = Float.parseFloat(w[2]);
                touch(MotionEvent.ACTION_MOVE, holdX, holdY);
                run(100);
            }
            touch(MotionEvent.ACTION_UP, holdX, holdY);
            run(400);
            return true;
        case "key":
            int code = w[1].equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU;
            canvas.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            run(500);
            return true;
        case "wait":
            run(Long.parseLong(w[1]));
            return true;
        case "pause":
            game.pause();
            run(300);
            say("paused: " + GameCanvas.instance.isPaused());
            return true;
        case "resume":
            game.resume();
            run(300);
            say("paused: " + GameCanvas.instance.isPaused());
            return true;
        case "ui":
            UiExample.run(GameCanvas.instance, () -> run(500));
            return true;
        case "alarms":
            alarms();
            return true;
        case "notification":
            tapNotification();
            return true;
        case "link":
            link(w[1]);
            return true;
        case "referrer":
            app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                    .putExtra("referrer", text));
            run(300);
            say("installation/market.referrer: " + app.getSharedPreferences("installation", Context.MODE_PRIVATE)
                    .getString("market.referrer", null));
            return true;
        case "console":
            console = Console.install(app, Integer.parseInt(w[1]));
            console.bootstrapped = true;
            console.apps.add(app.getPackageName());
            // KEY=VALUE: progress the console already holds (from another device), by key.
            for (int i = 2; i < w.length; i++) {
                console.service.values.put(w[i].split("=")[0], Float.parseFloat(w[i].split("=")[1]));
            }
            return true;
        case "crash":
            Thread thread = new Thread(() -> {
                throw new IllegalStateException(text);
            });
            thread.start();
            thread.join();
            run(300);
            return true;
        case "quit":
            game.pause().stop().destroy();
            run(300);
            return false;
        default:
            throw new IllegalArgumentException("unknown script command: " + w[0]);
        }
    }

    /**
     * Delivers every alarm the game has set, in order of its time, and runs the services they
     * start. The device's clocks move to a second past each alarm's time first, as a device
     * delivers an alarm at or after it.
     */
    private void alarms() {
        List<ScheduledAlarm> alarms = new ArrayList<ScheduledAlarm>(shadowOf(alarmManager()).getScheduledAlarms());
        alarms.sort(Comparator.comparingLong(Host::in));
        for (ScheduledAlarm alarm : alarms) {
            say("  alarm " + action(alarm));
            if (in(alarm) + 1000 > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(in(alarm) + 1000));
            }
            Device.fire(app, alarm);
            runServices();
        }
    }

    /** Milliseconds from now to the alarm, on the device clock it was set on. */
    private static long in(ScheduledAlarm alarm) {
        boolean wall = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
        return alarm.triggerAtTime - (wall ? ShadowSystem.currentTimeMillis() : SystemClock.elapsedRealtime());
    }

    /**
     * A tap on the game's notification in the shade: its content intent is sent, the shade drops
     * it if it cancels itself, and the activity it starts is followed.
     */
    private void tapNotification() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] posted = shadowOf(notifications).getActiveNotifications();
        if (posted.length == 0) {
            throw new IllegalStateException("no notification posted");
        }
        Notification n = posted[0].getNotification();
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            notifications.cancel(posted[0].getTag(), posted[0].getId());
        }
        n.contentIntent.send();
        run(300);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            say("  the notification opens " + describe(intent));
            return;
        }
        // The game's own activity comes over the game, which pauses while it is open.
        game.pause();
        page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        run(300);
        WebView view = find(page.get().getWindow().getDecorView(), WebView.class);
        say("  opened " + intent.getComponent().getShortClassName()
                + (view != null ? ", page " + shadowOf(view).getLastLoadedUrl() : ""));
        closeIfFinished();
    }

    /**
     * A tap on a link in the open page: the WebView hands it to its client first, and loads it
     * only if the client leaves it.
     */
    private void link(String url) {
        WebView view = page == null ? null : find(page.get().getWindow().getDecorView(), WebView.class);
        if (view == null) {
            throw new IllegalStateException("no page open");
        }
        if (shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            say("  the page took the link; notifications " + (((GameApplication) app).getNotificationManager().isSyncEnabled() ? "on" : "off"));
        } else {
            view.loadUrl(url);
            say("  the link left to the page, which loads " + shadowOf(view).getLastLoadedUrl());
        }
        run(300);
        closeIfFinished();
    }

    /** Once the page has finished, it goes and the game resumes. */
    private void closeIfFinished() {
        if (page.get().isFinishing()) {
            page.pause().stop().destroy();
            page = null;
            say("  the page closed");
            game.resume();
            run(300);
        }
    }

    /** Runs each service of the app's that it asked to start, as Android would. */
    private void runServices() {
        for (Intent intent; (intent = shadowOf(app).peekNextStartedService()) != null;) {
            if (!app.getPackageName().equals(intent.getComponent().getPackageName())) {
                shadowOf(app).getNextStartedService(); // another app's (the console's bound service)
                continue;
            }
            try {
                Device.runStartedService(app, Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            say("  ran " + intent.getComponent().getShortClassName() + (intent.getAction() != null ? " " + intent.getAction() : ""));
        }
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private static String action(ScheduledAlarm alarm) {
        String action = shadowOf(alarm.operation).getSavedIntent().getAction();
        return action.substring(action.lastIndexOf('.', action.lastIndexOf('.') - 1) + 1);
    }

    private void touch(int action, float x, float y) {
        touch(canvas, action, x, y);
    }

    /** A touch on the game surface, as the system delivers it. */
    public static void touch(Canvas canvas, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        canvas.onTouchEvent(event);
        event.recycle();
    }

    /** Lets the game loop run for the given real time, running the main thread's messages too. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Prints the screen when it changed, and what it holds, from the game's own state. */
    private void report() {
        GameCanvas g = GameCanvas.instance;
        if (g == null) {
            say("  no game yet");
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (g.currentScreen != shownScreen) {
            shownScreen = g.currentScreen;
            sb.append("  screen ").append(g.currentScreen).append(" (from ").append(g.previousScreen)
                    .append("), world ").append(g.boundsX / 2880).append('x').append(g.boundsY / 2880)
                    .append(", loading progress ").append(g.loadingProgress * 100 / 288000).append("%\n");
        }
        Object[] sprites = g.renderer.backSprites.toArray();
        Object[] front = g.renderer.frontSprites.toArray();
        sb.append("  sprites ").append(sprites.length + front.length).append(", in view:");
        for (Object[] layer : new Object[][] { sprites, front }) {
            for (Object o : layer) {
                Sprite s = (Sprite) o;
                int x = s.renderer.getAnchorX() - SpriteManager.scrollX;
                int y = s.renderer.getAnchorY() - SpriteManager.scrollY;
                if (x >= 691200 || y >= 1152000 || x + s.renderer.getSpanA() <= 0 || y + s.renderer.getSpanB() <= 0) {
                    continue;
                }
                sb.append(' ').append(s.tileIndices.length > 0 ? s.tileIndices[0] : -1)
                        .append('@').append(s.renderer.getAnchorX() / 2880)
                        .append(',').append(s.renderer.getAnchorY() / 2880);
                if (!s.renderer.isEnabled()) {
                    sb.append("(off)");
                }
            }
        }
        sb.append("\n  frames ").append(GlStandIn.frames).append(", last frame drew ")
                .append(GlStandIn.lastQuads).append(" quads, ").append(GlStandIn.lastShapes)
                .append(" shapes; mode ").append(GameState.persistentVars[38] / 2880)
                .append(", reached ").append(GameState.persistentVars[0] / 2880).append('/')
                .append(GameState.persistentVars[115] / 2880).append(", stars ")
                .append(GameState.persistentVars[12] / 2880).append(',').append(GameState.persistentVars[13] / 2880)
                .append(" (mode 2: ").append(GameState.persistentVars[137] / 2880).append(',')
                .append(GameState.persistentVars[136] / 2880).append(')')
                .append(", wallet ").append(GameState.persistentVars[101] / 2880)
                .append(", sound ").append(GameState.persistentVars[112] == 2880 ? "on" : "off")
                .append(", paused ").append(g.isPaused());
        say(sb.toString());
        reportPlatform();
    }

    /**
     * Prints what the platform jobs hold when it changed, from the game's and the stand-ins' own
     * state: the banner, the tracker, the log server, notifications and alarms, the console.
     */
    private void reportPlatform() {
        View banner = find(game.get().getWindow().getDecorView(), AdView.class);
        if (banner == null) {
            banner = find(game.get().getWindow().getDecorView(), MMAdView.class);
        }
        if (banner != null) {
            show("ads", "ads: " + banner.getClass().getSimpleName() + " banner "
                    + (banner.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ", requests "
                    + (banner instanceof AdView ? ((AdView) banner).requests : ((MMAdView) banner).requests));
        }
        m tracker = m.a();
        show("tracker", "tracker: referrer " + tracker.referrer + ", variables " + tracker.variables.values());
        for (; pagesShown < tracker.pages.size(); pagesShown++) {
            say("  tracker page " + tracker.pages.get(pagesShown));
        }
        for (; linesShown < logServer.lines.size(); linesShown++) {
            String line = logServer.lines.get(linesShown);
            say("  log server got " + (line.length() > 200 ? line.substring(0, 200) + "..." : line));
        }
        show("notifications server", "notifications server: " + notificationServer.heads + " HEAD, "
                + notificationServer.gets + " GET");
        StringBuilder notes = new StringBuilder("notifications posted:");
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            notes.append(" \"").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('"');
        }
        show("notifications", notes.toString());
        StringBuilder alarms = new StringBuilder("alarms pending:");
        StringBuilder times = new StringBuilder();
        for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            alarms.append(' ').append(action(alarm)).append(" in ").append(in(alarm) / 1000).append(" s");
            times.append(alarm.triggerAtTime).append(' ');
        }
        if (!times.toString().equals(shown.put("alarm times", times.toString()))) {
            say("  " + alarms);
        }
        if (console != null) {
            StringBuilder held = new StringBuilder("console holds: values ").append(new TreeMap<String, Float>(console.service.values))
                    .append(", levels ").append(console.service.levels);
            for (Map.Entry<String, Map<String, Float>> store : new TreeMap<String, Map<String, Float>>(console.cloud).entrySet()) {
                held.append(", ").append(store.getKey()).append(" (").append(store.getValue().size()).append(" rows, not 0:");
                for (Map.Entry<String, Float> row : new TreeMap<String, Float>(store.getValue()).entrySet()) {
                    if (row.getValue() != 0) {
                        held.append(' ').append(row.getKey()).append('=').append(row.getValue());
                    }
                }
                held.append(')');
            }
            show("console", held.toString());
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
            say("  started " + describe(intent));
        }
    }

    /** An activity intent as it reads: its class and launch event, or what it views. */
    private static String describe(Intent intent) {
        if (intent == null) {
            return "nothing";
        }
        if (intent.getComponent() == null) {
            return intent.getAction() + " " + intent.getDataString();
        }
        String event = intent.getStringExtra("norrolio.gameconsole.services.SocialServiceFactory.LAUNCH_EVENT_KEY");
        return intent.getComponent().getShortClassName() + (event != null ? " " + event : "");
    }

    /** Prints the line under its topic when it is not the one printed last. */
    private void show(String topic, String line) {
        if (!line.equals(shown.put(topic, line))) {
            say("  " + line);
        }
    }

    private static boolean loopRunning() {
        try {
            Field f = GameLoop.class.getDeclaredField("loopThread");
            f.setAccessible(true);
            return f.get(GameCanvas.instance) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The game surface in the activity's view tree. */
    public static Canvas find(View v) {
        return find(v, Canvas.class);
    }

    /** The first view of this type in the view tree. */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T c = find(((ViewGroup) v).getChildAt(i), type);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Path dest = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(dest);
                } else {
                    Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void say(String s) {
        System.out.println(s);
    }
}
