package platforms.Android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScratchStartTest {
    @Test
    public void start() {
        long t = System.currentTimeMillis();
        ActivityController<SolonGame> c = Robolectric.buildActivity(SolonGame.class).setup();
        System.out.println("setup " + (System.currentTimeMillis() - t));
        shadowOf(Looper.getMainLooper()).idle();
        SolonGame g = c.get();
        System.out.println("canvas " + g.canvas + " adContainer " + g.adContainer + " loaded " + g.loaded);
        g.showAdsAtGravity(49);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ads " + g.adController + " visible " + g.areAdsVisible());
        c.pause().stop().destroy();
        System.out.println("done " + (System.currentTimeMillis() - t));
    }
}
