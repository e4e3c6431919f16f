package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.core.FrameAnimator;
import app.core.GameState;
import app.core.IntList;
import app.core.Sprite;
import app.schedule.GameCanvas;
import app.schedule.SpriteManager;
import launcher.Host;
import platforms.Android.Canvas;
import platforms.Android.LauncherActivity;
import platforms.Android.SolonGame;

/**
 * The game started as the launcher's Host starts it, and a player's input. The game makes its
 * singletons once a process, so each job's test class runs in a sandbox of its own (a distinct
 * instrumentedPackages entry in its Config), as a new process would. Waits poll the game's own
 * state and give up after 30 s.
 */
public final class GameRun {
    public final ActivityController<SolonGame> game;
    final Canvas canvas;

    public GameRun() {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        game = Robolectric.buildActivity(SolonGame.class, shadowOf(launcher.get()).getNextStartedActivity()).setup();
        canvas = Host.find(game.get().getWindow().getDecorView());
        until("the title", () -> GameCanvas.instance != null && GameCanvas.instance.currentScreen == 1);
    }

    static GameCanvas g() {
        return GameCanvas.instance;
    }

    void tap(int x, int y) {
        hold(x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        run(400);
    }

    void hold(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(100);
    }

    void release(int x, int y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
        run(100);
        touch(MotionEvent.ACTION_UP, x, y);
        run(400);
    }

    void key(int code) {
        canvas.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        run(300);
    }

    /** The main menu, from the launch or from any screen (Menu). */
    public void mainMenu() {
        if (g().currentScreen != 2) {
            key(KeyEvent.KEYCODE_MENU);
        }
        until("the main menu", GameRun::mainMenuShown);
    }

    static boolean mainMenuShown() {
        return g().currentScreen == 2 && count(80) == 1 && count(234) == 1;
    }

    /**
     * Play, the card of the screen's mode (mode 1's a swipe away), then the level icon at x, y and
     * the button laid over it.
     */
    void level(int x, int y, int screen) {
        mainMenu();
        tap(238, 338);
        until("the mode board", GameRun::boardTakesInput);
        if (screen < 27) {
            swipe();
        }
        tap(240, 392);
        until("the level select", () -> count(83) == 12);
        tap(x, y);
        until("the play button", () -> count(88) == 1);
        tap(x, y);
        until("level screen " + screen, () -> g().currentScreen == screen && walker() != -1);
    }

    /**
     * Drops the walker, jumps it onto the ledge over the goal and waits for the level's end (in
     * mode 2 the goal's touch on the way up ends it).
     */
    void playLevel() {
        int walker = walker();
        tap(240, 600);
        until("the walker on the ground", () -> ((Integer) GameState.slotN.get(walker)).intValue() == 2880);
        int ground = y(walker);
        hold(240, 600);
        // The game loop may end the level and remove the walker between two looks at it.
        until("the jump", () -> {
            Sprite s = g().renderer.getSprite(walker);
            return count(92) > 0 || s == null || s.renderer.getAnchorY() < ground - 80 * 2880;
        });
        touch(MotionEvent.ACTION_UP, 240, 600);
        until("the level's end", () -> count(92) > 0);
    }

    /** Swipes the mode board to its other card and waits for it to settle (kind 11's slots M and L). */
    void swipe() {
        int board = SpriteManager.groups[11].data[0];
        Object card = GameState.slotM.get(board);
        hold(400, 392);
        release(100, 392);
        until("the other card", () -> !card.equals(GameState.slotM.get(board))
                && ((Integer) GameState.slotL.get(board)).intValue() == 0);
    }

    /** The mode board's cards are laid out and its controller (kind 11) takes touches (slot H). */
    static boolean boardTakesInput() {
        IntList board = SpriteManager.groups[11];
        return count(114) == 2 && board.size > 0 && board.data[0] != -1
                && ((Integer) GameState.slotH.get(board.data[0])).intValue() == 2880;
    }

    /** The player's walker: the index of the group-24 member in sight, or -1. */
    static int walker() {
        IntList walkers = SpriteManager.groups[24];
        for (int i = 0; i < walkers.size; i++) {
            if (walkers.data[i] != -1 && y(walkers.data[i]) - SpriteManager.scrollY > -100 * 2880) {
                return walkers.data[i];
            }
        }
        return -1;
    }

    static int y(int index) {
        return g().renderer.getSprite(index).renderer.getAnchorY();
    }

    /** The text that a sprite's model shows in a text slot. */
    static String text(int index, int slot) throws ReflectiveOperationException {
        FrameAnimator model = g().renderer.getSpriteModel(index);
        Field frames = FrameAnimator.class.getDeclaredField("frames");
        Field texts = FrameAnimator.class.getDeclaredField("textSlots");
        frames.setAccessible(true);
        texts.setAccessible(true);
        return ((String[]) texts.get(model))[((int[][]) frames.get(model))[slot][8]];
    }

    /** The live member of a type's group with the highest index, or -1. */
    static int member(int type) {
        IntList members = SpriteManager.groups[type];
        int index = -1;
        for (int i = 0; i < members.size; i++) {
            index = Math.max(index, members.data[i]);
        }
        return index;
    }

    /** Live members of a type's group. */
    static int count(int type) {
        IntList members = SpriteManager.groups[type];
        int n = 0;
        for (int i = 0; i < members.size; i++) {
            if (members.data[i] != -1) {
                n++;
            }
        }
        return n;
    }

    static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited 30 s for " + what);
            }
            run(20);
        }
    }

    static void run(long millis) {
        Host.run(millis);
    }

    private void touch(int action, float x, float y) {
        Host.touch(canvas, action, x, y);
    }
}
