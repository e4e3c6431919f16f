package platforms.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.SurfaceView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.core.GameState;
import platforms.Android.tools.Texture;
import standin.GlStandIn;

/** GlCanvas on the EGL, GL and glutils stand-ins: it becomes ready and a frame's draws are counted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = GlCanvasTest.Images.class)
public class GlCanvasTest {
    /** Every image asset is a 16x16 PNG. */
    @Implements(SolonGame.class)
    public static class Images {
        @Implementation
        public static InputStream openAsset(String path) throws IOException {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png);
            return new ByteArrayInputStream(png.toByteArray());
        }
    }

    @Test
    public void framesAreDrawnAndCounted() throws IOException {
        // ResourceManager's static initialiser reads these tables, which data.bin would fill.
        GameState.dataIntTables = new int[79][][];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SurfaceView view = new SurfaceView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        GlCanvas canvas = GlCanvas.getInstance();
        canvas.release();
        canvas.setSize(view.getWidth(), view.getHeight());
        canvas.resume();
        canvas.updateSurface(view.getHolder());
        assertTrue(canvas.isReady());

        Texture texture = Texture.fromAsset("/images/1.png");
        for (int i = 0; i < 3; i++) {
            GlCanvas.batchPainter.draw(texture, 16 * i, 0, 0, 16, 16,
                    (short) 0, (short) 0, (short) 16384, (short) 16384, 0, 0);
        }
        canvas.drawRegionA(0, 0, 10, 10);
        canvas.flush();
        assertEquals(3, GlStandIn.lastQuads);
        assertEquals(1, GlStandIn.lastShapes);
    }
}
