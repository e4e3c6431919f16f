package platforms.Android;

import app.core.Scale;
import norrolio.Device;

/** A new process for the tests that launch the game (through app.GameRun, as the launcher starts it). */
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
}
