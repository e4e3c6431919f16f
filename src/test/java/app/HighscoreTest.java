package app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.HighscoreScreen;
import platforms.Android.FileStorage;
import platforms.engine.BitmapFont;

/** app.ui: a score entered in the high-score table is saved, and a new table reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi", instrumentedPackages = "jobs.highscore")
public class HighscoreTest {
    @Test
    public void enteredScoresAreSavedInRankOrderAndReadBack() throws Exception {
        new GameRun();
        // A record file cut short gives an empty table.
        FileStorage.writeFile("HighscoresRecord", new byte[] {3, 'A', 'A'});
        new HighscoreScreen(0, 0, 480, 800, GameRun.g(), BitmapFont.fonts[0]).insertScore(1234);
        // The second table starts from the saved one: 1000 ranks below 1234.
        new HighscoreScreen(0, 0, 480, 800, GameRun.g(), BitmapFont.fonts[0]).insertScore(1000);
        byte[] saved = FileStorage.readFile("HighscoresRecord");
        assertEquals("AAA1234", new String(saved, 1, 3) + new String(saved, 5, 4));
        assertEquals("AAA1000", new String(saved, 11, 3) + new String(saved, 15, 4));
    }
}
