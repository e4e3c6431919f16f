package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.core.GameState;
import app.core.Sprite;
import app.schedule.GameCanvas;
import app.schedule.GameLoop;
import app.schedule.SpriteManager;
import platforms.Android.Canvas;
import platforms.Android.LauncherActivity;
import platforms.Android.SolonGame;
import standin.GlStandIn;

/**
 * The host's part of a run: it launches LauncherActivity as Android would, follows the activity
 * it starts into SolonGame, lets the window attach and lay out the game surface at 480x800 (the
 * surface stand-in calls the Canvas holder's surfaceCreated and surfaceChanged then), lets the
 * game loop run, and feeds the script's touches and keys, printing what each step changed.
 *
 * Script lines: tap X Y | hold X Y | release [X Y] (moving there first) | key back | key menu |
 * wait MS | pause | resume | ui (the app.ui example) | quit. Blank lines and lines starting with
 * # are skipped. Coordinates are surface pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class Host {
    private ActivityController<SolonGame> game;
    private Canvas canvas;
    private int shownScreen = Integer.MIN_VALUE;
    private float holdX, holdY;

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A failure on the game loop's thread is printed, not lost with the thread.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        String device = System.getProperty("launcher.device");
        if (device != null && new File(device).isDirectory()) {
            copy(new File(device).toPath(), app.getDataDir().toPath());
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
        List<String> lines = Files.readAllLines(new File(System.getProperty("launcher.script")).toPath());
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            say("> " + line);
            if (!step(line.split("\\s+"))) {
                break;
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
    private boolean step(String[] w) {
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
        case "quit":
            game.pause().stop().destroy();
            run(300);
            return false;
        default:
            throw new IllegalArgumentException("unknown script command: " + w[0]);
        }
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
        if (v instanceof Canvas) {
            return (Canvas) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Canvas c = find(((ViewGroup) v).getChildAt(i));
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
