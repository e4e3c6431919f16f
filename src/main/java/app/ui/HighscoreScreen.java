/*
 * Shows a three-row highscore table stored in the "HighscoresRecord" file, with a default player
 * name from "LastNameRecord". insertScore ranks a new score, shifts lower rows down, zero-pads all
 * scores to a common width, fills the row with the last name and saves. While no row is being
 * edited, animate scrolls an overflowing list back and forth and paint draws the title and the
 * clipped rows; while a row is being edited, keys change its three letters and paint shows only
 * that name. Button presses arrive in onResult, which opens a lazily built menu whose reset and
 * close buttons report back to this same listener.
 */
package app.ui;

import app.schedule.GameCanvas;
import app.schedule.GameLoop;
import app.core.LabeledValue;
import app.core.ResultCallback;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import platforms.Android.FileStorage;
import platforms.Android.SpritePainter;
import platforms.engine.BitmapFont;
import platforms.engine.ResourceManager;

public class HighscoreScreen extends MenuItem implements ResultCallback {
    private static final String defaultTitle = ResourceManager.strings[352];

    /**
     * Ticks to pause at each end of the scroll before moving.
     */
    private final int stepTicks = 1500;
    /**
     * Ticks per unit of scroll movement.
     */
    private final int rowSpacing = 100;

    /**
     * Values of scrollState; animate cycles 0 (pause), 1 (scroll forward), 3 (pause), 2 (scroll
     * back), then 0 again.
     */
    private final int cursorNone = 0;
    private final int cursorUp = 1;
    private final int cursorHold = 2;
    private final int cursorDown = 3;

    private int tickAccumulator = 0;
    private int scrollOffset = 0;
    /**
     * Largest scroll offset, the amount by which three rows exceed the list height; it stays 0
     * when they fit.
     */
    private int scrollTarget = 0;
    private int scrollPosition = 0;
    private int scrollState = 0;

    private String lastName;

    private final int rowHeight;
    private final int rowGap;
    private final int nameWidth;
    private final int listTop;


    String names[];
    String scores[];
    boolean[] flags2;
    /**
     * -1 when no row is being edited.
     */
    private int editRow;

    private int editColumn;
    private char currentChar;
    private long blinkTicks;
    private boolean blinkOn;

    private LabeledValue backButton;
    private LabeledValue editButton;

    private LabeledValue resetButton;
    private LabeledValue closeButton;
    private ChoiceGroup editMenu;
    private boolean showEditTitle;
    private String editTitle;

    public HighscoreScreen(int x, int y, int width, int height, GameLoop display, BitmapFont skin) {
        super(x, y, width, height,
                6, display, skin);

        rowHeight = font.getLineHeight();
        // Width of "99.", so names start just after the rank numbers.
        rowGap = font.measure("99.");
        nameWidth = getWidth() / 10;
        listTop = getHeight() / 30;

        names = new String[3];
        scores = new String[3];
        flags2 = new boolean[3];
        editRow = -1;
        editColumn =-1;

        blinkOn = false;

        backButton = new LabeledValue(ResourceManager.strings[338], 2, 1);
        editButton = new LabeledValue(ResourceManager.strings[340], 8, 2);
        resetButton = new LabeledValue(ResourceManager.strings[369], 7, 1);
        closeButton = new LabeledValue(ResourceManager.strings[370], 2, 1);
        editMenu = null;
        showEditTitle = false;

        loadRecords(names, scores, flags2);
        lastName = loadLastName();

        setLeftLabel(backButton);
        setRightLabel(editButton);
        setListener(this);

        updateScroll();
    }


    /**
     * Repeats reads until len bytes have arrived or the stream ends, returning the count read;
     * callers compare it with len to detect a short file.
     */
    private static int readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        int bytesRead = 0;
        for (; ; ) {
            int result = in.read(b, off + bytesRead, len - bytesRead);
            if (result == -1 || bytesRead >= len) break;
            bytesRead += result;
        }
        return bytesRead;
    }

    private String padLeft(String s, int max, char pad) {
        if (s.length() < max)
            for (int i = max - s.length(); i > 0; --i)
                s = pad + s;

        return s;
    }


    private void drawRow(SpritePainter s, int row, int y, String name, String score, boolean flag2) {
        font.drawString(s, Integer.toString(row+1) + ".", getX()+nameWidth, y);

        int nameX = getX() + nameWidth + rowGap;
        font.drawString(s, name, nameX, y);

        font.drawAligned(s, score, getWidth()/2, y, 1);
    }


    /**
     * Each row is written as a length byte and the name bytes, a length byte and the score bytes,
     * then one flag byte (1 for true). write(int) keeps only the low 8 bits of a length, so each
     * string must encode to at most 255 bytes to read back.
     */
    private static void saveRecords(String names[], String scores[], boolean flags2[]) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int i;
        for (i = 0; i < 3; ++i) {
            byte nameData[] = names[i].getBytes();
            outputStream.write(nameData.length);
            outputStream.write(nameData, 0, nameData.length);

            byte scoreData[] = scores[i].getBytes();
            outputStream.write(scoreData.length);
            outputStream.write(scoreData, 0, scoreData.length);

            byte flag2Data[] = new byte[1];
            flag2Data[0] = flags2[i] ? (byte) (1) : (byte) 0;
            outputStream.write(flag2Data, 0, flag2Data.length);
        }
        byte fileData[] = outputStream.toByteArray();
        // Any exception from the write is ignored.
        try {
            FileStorage.writeFile("HighscoresRecord", fileData);
        } catch (Exception e) {
        }
    }


    private static String replaceChar(String str, int index, char newChar) {
        char[] stringChars = str.toCharArray();
        stringChars[index] = newChar;
        return new String(stringChars);
    }

    private static void loadRecords(String names[], String scores[], boolean flags2[]) {
        byte fileData[] = FileStorage.readFile("HighscoresRecord");
        // A missing file yields empty names and "0000" scores.
        if (fileData == null) {
            resetRecords(names, scores, flags2);

            return;
        }

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(fileData);

        for (int i = 0; i < 3; ++i) {
            try {
                // At end of stream read() returns -1, and new byte[-1] throws
                // NegativeArraySizeException, which this catch also handles.
                int len = byteArrayInputStream.read();
                byte[] data = new byte[len];
                if (readFully(byteArrayInputStream, data, 0, len) != len)
                    throw new RuntimeException(ResourceManager.strings[401]);
                names[i] = new String(data);

                len = byteArrayInputStream.read();
                data = new byte[len];
                if (readFully(byteArrayInputStream, data, 0, len) != len)
                    throw new RuntimeException(ResourceManager.strings[401]);
                scores[i] = new String(data);

                data = new byte[1];
                if (readFully(byteArrayInputStream, data, 0, data.length) != data.length)
                    throw new RuntimeException(ResourceManager.strings[401]);
                flags2[i] = data[0] == (byte) 1;
            } catch (IOException | RuntimeException e) {
                // Any read failure resets all three rows, even if some were read.
                resetRecords(names, scores, flags2);

                return;
            }
        }
    }

    private static void resetRecords(String names[], String scores[], boolean flags2[]) {
        names[0] = "";
        names[1] = "";
        names[2] = "";
        scores[0] = "0000";
        scores[1] = "0000";
        scores[2] = "0000";
        for (int i = 0; i < 3; ++i)
            flags2[i] = false;
    }

    private void moveEditColumn(int delta) {
        editColumn += delta;
        // Wraps the column within 0..2, so names[editRow] must have at least three characters.
        if (editColumn < 0) editColumn = 2;
        else if (editColumn > 2) editColumn = 0;
        currentChar = names[editRow].charAt(editColumn);
    }

    private void beginEdit(int i) {
        editTitle = ResourceManager.strings[353] + " - " + scores[i];
        names[i] = lastName;
        editRow = i;
        editColumn = 0;
        blinkTicks = 0;
        blinkOn = false;
        // lastName must be non-empty.
        currentChar = lastName.charAt(0);
        scrollPosition = 0;
    }

    private void changeLetter(int delta) {
        // Letters cycle through space and A to Z: from space, -1 gives 'Z' and +1 gives 'A';
        // stepping below 'A' or above 'Z' gives space.
        boolean wasSpace = currentChar == ' ';
        currentChar += delta;
        if (wasSpace) {
            if (currentChar < ' ') currentChar = 'Z';
            else currentChar = 'A';
        }
        if (currentChar < 'A') currentChar = ' ';
        else if (currentChar > 'Z') currentChar = ' ';
        names[editRow] = replaceChar(names[editRow], editColumn, currentChar);
    }

    private void createEditMenu() {
        editMenu = new ChoiceGroup(0, 0, GameLoop.viewWidth,
                GameLoop.viewHeight, 2, 1, 6,
                GameCanvas.instance, BitmapFont.fonts[0]);
        TextEntry entry = new TextEntry(ResourceManager.strings[358], 2, false, BitmapFont.fonts[0]);
        editMenu.appendItem(entry);
        editMenu.setLeftLabel(closeButton);
        editMenu.setRightLabel(resetButton);
        editMenu.setListener(this);
    }

    private void updateScroll() {

        // If three rows don't fit, they start at the list top and scrollTarget is the overflow,
        // e.g. rowHeight 20 and list height 50 give 10; otherwise the rows are centred vertically.
        if (getListHeight() < rowHeight * 3) {
            scrollTarget = rowHeight * 3 - getListHeight();
            scrollOffset = getListTop();

        } else {
            scrollOffset = getListTop() + (getListHeight() - (rowHeight * 3)) / 2;
        }
    }


    private void advanceCursor() {
        // The third column commits instead of moving on, which ends the edit.
        if (editColumn < 2) moveEditColumn(1);
        else commitEdit();
    }


    private void commitEdit() {
        saveRecords(names, scores, flags2);
        // Clearing editRow is what ends edit mode for isEditing, animate, paint and key handling.
        editRow = editColumn = -1;
    }


    private boolean isEditing() {
        return editRow != -1;
    }


    private String loadLastName() {
        byte[] dataLastName = FileStorage.readFile("LastNameRecord");
        return dataLastName == null ? "AAA" : new String(dataLastName);
    }

    public int getListTop() {
        // Leaves room for the title line above the list.
        return super.getBaseY() + listTop + font.getLineHeight();
    }

    public void insertScore(int score) {
        int rank = -1;
        String holderName = Integer.toString(score);

        for (int i = 0; i < 3; ++i) {
            // Takes the first row with a strictly lower score, so a tie ranks below the existing
            // entry; stored scores must parse as ints. A score above no row leaves the table
            // unchanged apart from updateScroll.
            if (score > Integer.parseInt(scores[i])) {
                rank = i;
                break;
            }
        }
        if (rank != -1) {
            showEditTitle = true;

            // Shifts the rows below rank down by one, dropping the third; for scores 0500, 0300,
            // 0100 and a new 400, rank is 1 and the old row 1 moves to row 2.
            for (int i = 3 - 1; i > rank; --i) {
                if (i > 0) {
                    names[i] = names[i - 1];

                    scores[i] = scores[i - 1];

                    flags2[i] = flags2[i - 1];
                }
            }

            // Every score is padded to the longer of the top score's length and the new one, so
            // 400 under "0500" becomes "0400".
            int maxLen = Math.max((scores[0]).length(), holderName.length());

            scores[rank] = holderName;
            flags2[rank] = GameCanvas.instance.scoreFlag;

            scores[rank] = padLeft(scores[rank], maxLen, '0');

            for (int i = 0; i < 3; ++i)
                scores[i] = padLeft(scores[i], maxLen, '0');

            // Fills the name from lastName and saves straight away, so editing ends within this
            // call.
            beginEdit(rank);
            commitEdit();
        }

        updateScroll();
    }

    @Override
    protected void onPointerEvent(int x, int y, boolean down) {
        if (!isEditing()) {
        }
    }

    @Override
    public void animate(long elapsed) {

        // While editing, only the blink timer runs: the off phase lasts over 1000 ticks and the on
        // phase over 200.
        if (isEditing()) {

            blinkTicks += elapsed;

            if (!blinkOn && blinkTicks > 1000 || (blinkOn && blinkTicks > 200)) {
                blinkOn = !blinkOn;
                blinkTicks = 0;

            }

            return;
        }

        tickAccumulator += elapsed;

        switch (scrollState) {

            case cursorNone:

                // Each state change calls animate(0), so leftover ticks are spent in the new state
                // at once.
                if (tickAccumulator >= stepTicks) {
                    scrollState = cursorUp;
                    tickAccumulator -= stepTicks;

                    animate(0);
                }

                break;

            case cursorUp:

                // One unit per 100 ticks, with the remainder carried over.
                scrollPosition += (tickAccumulator / rowSpacing);
                tickAccumulator = tickAccumulator % rowSpacing;

                // Overshoot is returned as ticks: target 10, position 8 and 350 ticks give
                // position 11 with 50 left, then position 10 with 150 ticks carried into the
                // pause.
                if (scrollPosition >= scrollTarget) {
                    scrollState = cursorDown;
                    tickAccumulator += (scrollPosition - scrollTarget) * rowSpacing;
                    scrollPosition = scrollTarget;

                    animate(0);
                }

                break;

            case cursorHold:

                scrollPosition -= (tickAccumulator / rowSpacing);
                tickAccumulator = tickAccumulator % rowSpacing;

                // The backward scroll works the same way, stopping at 0 and returning to the first
                // pause.
                if (scrollPosition <= 0) {
                    scrollState = 0;
                    tickAccumulator += -scrollPosition * rowSpacing;
                    scrollPosition = 0;

                    animate(0);
                }

                break;

            case cursorDown:

                if (tickAccumulator >= stepTicks) {
                    scrollState = cursorHold;
                    tickAccumulator -= stepTicks;

                    animate(0);
                }
                break;
        }

    }

    @Override
    public void onResult(LabeledValue source, Object data) {
        // Buttons are ignored while a name is being edited.
        if (isEditing()) return;

        if (source == backButton) {
            getDisplay().popScene();
            showEditTitle = false;

        } else if (source == editButton) {
            // The menu is built once and reused; its close and reset buttons also arrive here
            // because this screen is its listener.
            if (editMenu == null) createEditMenu();
            getDisplay().setScene(editMenu);

        } else if (source == resetButton) {
            // Reset writes the cleared table at once, then pops the scene.
            resetRecords(names, scores, flags2);
            saveRecords(names, scores, flags2);

            getDisplay().popScene();

        } else if (source == closeButton) getDisplay().popScene();

    }

    @Override
    public void paint(SpritePainter s) {
        if (!isVisible()) return;

        if (isEditing()) {
            String current = names[editRow];
            int height = font.getLineHeight() * 2 + listTop;
            int y = getY() + (getHeight() - height) / 2;

            font.drawWrapped(s, editTitle, getX(), y, getWidth(),
                    font.getLineHeight() * 2, 1, true);

            String preRender = null;
            // The prefix ends in '_' at the edit column, and the whole name is then drawn over it
            // at the same x, so the underscore sits under the column being edited.
            if (editColumn > 0)
                preRender = current.substring(0, editColumn) + "_";
            else preRender = "_";

            int nameX = getX() + (getWidth() - font.measure(current)) / 2;
            int nameY = listTop + font.getLineHeight() * 2 + y;

            font.drawString(s, preRender, nameX, nameY);

            font.drawString(s, current, nameX, nameY);

            return;
        }

        super.paint(s);

        font.drawAligned(s, showEditTitle ? editTitle : defaultTitle, getX() + getWidth() / 2, getBaseY() + listTop, 17);

        // Saves the caller's clip, limits drawing to the list area for the scroll, and restores
        // the clip afterward.
        int clipX = s.getClipX();
        int clipY = s.getClipY();
        int clipWidth = s.getClipWidth();
        int clipHeight = s.getClipHeight();
        s.clipRect(getX(), getListTop(), getWidth(), getListHeight());

        int y = scrollOffset - scrollPosition;

        for (int i = 0; i < 3; ++i) {
            drawRow(s, i, y, names[i], scores[i], flags2[i]);
            y += rowHeight;

            // Stops once a row's top passes below the list area.
            if (y > getListTop() + getListHeight()) break;
        }

        s.setClip(clipX, clipY, clipWidth, clipHeight);
    }


    public int getListHeight() {
        // Content height minus the space between the base y and the list top.
        return getContentHeight() - (getListTop() - getBaseY());
    }


    @Override
    protected void onKeyEvent(int keys) {
        if (!isEditing()) return;

        // Bits 2 and 0x40 step the letter by -1 and +1, and bits 4 and 0x20 move the column; 0x100
        // is checked separately, so it can also advance in the same event.
        if ((keys & 2) != 0) changeLetter(-1);
        else if ((keys & 0x40) != 0) changeLetter(1);
        else if ((keys & 4) != 0) moveEditColumn(-1);
        else if ((keys & 0x20) != 0) moveEditColumn(1);

        if ((keys & 0x100) != 0) advanceCursor();
    }

}
