/*
 * Launches the game to its main menu with GameRun. The ABTest AdsProvider preference picks which
 * network's banner SolonGame puts in adContainer. The tests drive showAds and hideAds and advance
 * the main looper clock to count the banner's requests. Each test runs in a new process through
 * GameStart.newProcess.
 */
package platforms.Android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import com.google.ads.AdView;
import com.millennialmedia.android.MMAdView;

import app.GameRun;

/**
 * The banner the A/B choice picks, shown and hidden by the game's screens, refreshed on its timer.
 * Each test launches the game in a sandbox of its own (a new process), as GameRun does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
@LazyApplication(LazyLoad.ON)
public class AdsTest {
    @Before
    public void newProcess() {
        GameStart.newProcess();
    }

    @Test
    @Config(instrumentedPackages = "platform.ads1")
    public void firstNetworksBannerRefreshesWhileShownAndStopsWithTheGame() {
        // true picks the first network, whose banner is an AdView.
        choose(true);
        ActivityController<SolonGame> game = onTheMainMenu();
        game.get().showAdsAtGravity(49);
        AdView banner = (AdView) game.get().adContainer.getChildAt(0);
        assertEquals(49, game.get().adContainer.getGravity());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Showing makes one request; after 40 seconds, a timed refresh has added a second.
        assertEquals(1, banner.requests);
        idle(40);
        assertEquals(2, banner.requests);

        game.get().hideAds();
        // 80 seconds while hidden add no request, so refreshing stops while the banner is hidden.
        idle(80);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(2, banner.requests);
        game.pause().stop().destroy();
        // Destroying the activity removes the banner from adContainer.
        assertEquals(0, game.get().adContainer.getChildCount());
    }

    @Test
    @Config(instrumentedPackages = "platform.ads2")
    public void secondNetworksBannerShowsAgainAfterHidingAndRefreshes() {
        choose(false);
        ActivityController<SolonGame> game = onTheMainMenu();
        game.get().showAds();
        MMAdView banner = (MMAdView) game.get().adContainer.getChildAt(0);
        game.get().hideAds();
        assertEquals(View.GONE, banner.getVisibility());
        game.get().showAds();
        assertEquals(View.VISIBLE, banner.getVisibility());
        idle(40);
        // The two shows and the 40 seconds make three requests between them.
        assertEquals(3, banner.requests);
        game.pause().stop().destroy();
    }

    /** The game launched and on its main menu, where no screen change hides the banner meanwhile. */
    private static ActivityController<SolonGame> onTheMainMenu() {
        GameRun run = new GameRun();
        run.mainMenu();
        return run.game;
    }

    private static void choose(boolean firstNetwork) {
        // Stored in the ABTest preferences before the game is launched, so the launched game finds
        // the choice already set.
        RuntimeEnvironment.getApplication().getSharedPreferences("ABTest", Context.MODE_PRIVATE).edit()
                .putBoolean("AdsProvider", firstNetwork).commit();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, running any timers that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
