/*
 * Hosts the game's drawing surface and routes Android input and surface events to the GameCanvas
 * singleton and the shared GlCanvas renderer. The constructor picks a touch handler by SDK level,
 * registers itself as the surface callback and takes focus so key events arrive. surfaceCreated
 * creates and starts the game once; until then touches are dropped and surfaceChanged skips the
 * game. The other public helpers pass straight through to the renderer.
 */
package platforms.Android;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.schedule.GameCanvas;

public class Canvas extends SurfaceView implements SurfaceHolder.Callback {
    private Context context;
    private TouchHandler touchHandler;
    private SurfaceHolder holder;
    private GlCanvas renderer;
    private boolean ready = false;
    private boolean initialized;
    /**
     * Null until the first surfaceCreated; onTouchEvent and surfaceChanged check it, and the touch
     * handlers read it through their canvas field.
     */
    GameCanvas game;

    public Canvas(Context context) {
        super(context);
        this.context = context;

        createTouchHandler();

        setupHolder();

        // request focus
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private void createTouchHandler() {
        // Build.VERSION.SDK is a string, so it is parsed: "4" selects the single-touch handler and
        // "8" the multi-touch one.
        if (Integer.parseInt(Build.VERSION.SDK) < 7) {
            touchHandler = new SingleTouchHandler(this);
        } else {
            touchHandler = new MultiTouchHandler(this);
        }
    }

    private void setupHolder() {
        // setup rendering
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);

        renderer = GlCanvas.getInstance();
        // Makes the same call that surfaceDestroyed makes, so each new view starts the shared
        // renderer from that state.
        renderer.onSurfaceDestroyed();
        // game starts when surface is created
    }

    public void startGame() {
        // set dummy values that will be replaced when the surface changes
        renderer.width = GameCanvas.defaultWidth;
        renderer.height = GameCanvas.defaultHeight;
        renderer.applyProjection();

    }

    public void stopGame() {
    }

    public void pauseGame() {
        renderer.flush();
    }

    public SpritePainter getGameLoop() {
        return renderer;
    }

    public void attachSurface() {
        renderer.updateSurface(getHolder());
    }

    public boolean isRunning() {
        return renderer.isReady();
    }

    public void resumeGame() {
        // Calls the renderer's pause. SolonGame.onPause is the caller, while suspendGame, called
        // from onResume, does the reverse.
        renderer.pause();
    }

    public void suspendGame() {
        renderer.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back and menu are always consumed, even before the game exists
        boolean handled = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back moves one step out of the current state: a paused game resumes, an active level
            // is left, the main menu quits, and any other screen returns to the main menu.
            if (GameCanvas.instance != null) {
                if (GameCanvas.instance.isPaused()) {
                    GameCanvas.instance.resumeFromPause();
                } else if (GameCanvas.instance.isInGameScreen()) {
                    GameCanvas.instance.leaveLevel();
                } else if (GameCanvas.instance.isMainMenuShown()) {
                    GameCanvas.instance.quitGame();
                } else {
                    GameCanvas.instance.showMainMenu();
                }
            }
            break;
        case KeyEvent.KEYCODE_MENU:
            if (GameCanvas.instance != null) {
                if (GameCanvas.instance.isMainMenuShown()) {
                    GameCanvas.instance.quitGame();
                } else {
                    GameCanvas.instance.showMainMenu();
                }
            }
            break;
        default:
            handled = super.onKeyDown(keyCode, event);
            break;
        }

        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (game != null) {
            touchHandler.handleTouch(event);
        }
        // Returning true even while game is null claims the gesture, so its later events are still
        // delivered to this view.
        return true;
    }

    public void setViewPort(int minX, int minY, int width, int height) {
        renderer.setViewport(minX, minY, width, height);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        renderer.setSize(width, height);
        // The game gets the new surface size through onPointerPressed, after the renderer has
        // already taken it.
        if (game != null)
            game.onPointerPressed(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderer.release();
        // Surfaces can be destroyed and recreated, so the flag stops GameCanvas from being
        // initialised and started a second time.
        if (!initialized) {
            GameCanvas.init(this);
            game = GameCanvas.instance;
            game.start();
            initialized = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        renderer.onSurfaceDestroyed();

    }
}
