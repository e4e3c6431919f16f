package platforms.Android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.core.Scale;
import norrolio.Device;

/** Starts the game for the tests as a new process would, up to its screen but without the GL canvas. */
final class GameStart {
    /**
     * A new process as Device.newProcess makes it, and no console version seen yet. Call it before
     * the application is made (the tests load it lazily), since GameApplication activates the
     * logger once per process.
     */
    static void newProcess() {
        Device.newProcess();
        Scale.originX = 0;
        Scale.originY = 0;
        Scale.zoom = 0;
    }

    /** SolonGame created and resumed; CanvasSetupRunnable finds it loaded, so only the ad container is made. */
    static ActivityController<SolonGame> resumed() {
        ActivityController<SolonGame> controller = Robolectric.buildActivity(SolonGame.class).create();
        SolonGame game = controller.get();
        game.loaded = true;
        game.adContainer = new RelativeLayout(game);
        game.setContentView(game.adContainer);
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
