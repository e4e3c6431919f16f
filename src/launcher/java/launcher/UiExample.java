package launcher;

import app.core.LabeledValue;
import app.core.ResultCallback;
import app.schedule.GameCanvas;
import app.ui.ChoiceGroup;
import app.ui.CycleTextItem;
import app.ui.HighscoreScreen;
import app.ui.ScrollingText;
import app.ui.TextEntry;
import platforms.Android.FileStorage;
import platforms.engine.BitmapFont;

/**
 * The example of app.ui, the game's library of menu controls, which the game itself never
 * creates: a ChoiceGroup of TextEntry rows with a CycleTextItem, a ScrollingText and a
 * HighscoreScreen, shown on the running GameLoop, with soft-key commands to a ResultCallback;
 * a score entered in the high-score table is saved and read back. The script line "ui" runs it.
 */
final class UiExample implements ResultCallback {
    private static final int LEFT_SOFT_KEY = 0x10000000, RIGHT_SOFT_KEY = 0x20000000;

    public void onResult(LabeledValue command, Object details) {
        System.out.println("  command: " + command.getLabel());
    }

    static void run(GameCanvas game, Runnable letRun) {
        BitmapFont font = BitmapFont.fonts[0];
        ChoiceGroup menu = new ChoiceGroup(20, 200, 440, 400, 2, 1, 6, game, font);
        menu.appendItem(new TextEntry("Continue", 2, true, font));
        menu.appendItem(new TextEntry("Help", 2, true, font));
        CycleTextItem sound = new CycleTextItem("Sound", 2, font, null);
        sound.setText("on");
        sound.setText("off");
        menu.appendItem(sound);
        menu.setLeftLabel(new LabeledValue("Back", 1));
        menu.setRightLabel(new LabeledValue("OK", 2));
        menu.setListener(new UiExample());
        game.setScene(menu);
        letRun.run();
        sound.selectNext();
        System.out.println("  menu shown: " + (game.getCurrentScene() == menu) + ", option row: "
                + sound.getText() + " " + sound.getCurrent());
        menu.dispatchKey(RIGHT_SOFT_KEY);

        ScrollingText help = new ScrollingText(0, 0, 480, 800,
                new String[] { "How to play", "Tap to jump.", "Reach the goal." }, game, font, true);
        game.setScene(help);
        letRun.run();
        help.dispatchKey(LEFT_SOFT_KEY);
        System.out.println("  help closed by Back: " + (game.getCurrentScene() == menu));

        HighscoreScreen scores = new HighscoreScreen(0, 0, 480, 800, game, font);
        game.setScene(scores);
        scores.insertScore(1234);
        letRun.run();
        byte[] saved = FileStorage.readFile("HighscoresRecord");
        StringBuilder rows = new StringBuilder("  high scores read back:");
        for (int i = 0, at = 0; i < 3; i++) {
            String name = new String(saved, at + 1, saved[at]);
            at += 1 + saved[at];
            String score = new String(saved, at + 1, saved[at]);
            at += 2 + saved[at];
            rows.append(' ').append(name).append(' ').append(score).append(';');
        }
        System.out.println(rows);
        scores.dispatchKey(LEFT_SOFT_KEY);
        letRun.run();
        game.clearScenes();
    }
}
