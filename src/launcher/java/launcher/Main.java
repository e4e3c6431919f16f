package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the game under Robolectric, its host here, and plays a script on it.
 *
 * <pre>
 * usage: launcher.Main SCRIPT [DEVICE_DIR]
 * </pre>
 *
 * Robolectric only sets up its Android sandbox through its JUnit runner, so the run is handed to
 * {@link Host} through JUnit; it is not a test. DEVICE_DIR, when given, keeps the app's data
 * (files and preferences) between runs, as a device's storage would.
 */
public final class Main {
    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: launcher.Main SCRIPT [DEVICE_DIR]");
            System.exit(2);
        }
        System.setProperty("launcher.script", args[0]);
        if (args.length > 1) {
            System.setProperty("launcher.device", args[1]);
        }
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
