/*
 * A menu entry whose label shows its title plus one value from a list, cycled by keys or redraw
 * requests and wrapping at both ends.
 */
package app.ui;

import java.util.Vector;

import platforms.engine.BitmapFont;

public class CycleTextItem extends TextEntry {
    private Vector values;
    private int index;

    public CycleTextItem(String title, int width, BitmapFont selectFont,
            BitmapFont idleFont) {
        super(title, width, true, selectFont, idleFont);
        values = new Vector();
    }

    public String getCurrent() {
        return values.size() > 0 ? (String) values.elementAt(index) : null;
    }

    @Override
    public void dispatchEvent(int keys) {
        // Bit 0x100 or 0x20 steps forward and bit 4 steps back; the event then still reaches
        // TextEntry.
        if ((keys & 0x100) != 0 || (keys & 0x20) != 0)
            selectNext();
        else if ((keys & 4) != 0) selectPrevious();
        super.dispatchEvent(keys);
    }

    public void setText(String item) {
        // Adds a value to the cycle, skipping duplicates; it does not change the title.
        if (!values.contains(item)) values.addElement(item);
    }

    @Override
    public void requestRedraw() {
        selectNext();
        super.requestRedraw();
    }

    public void setIndex(int index) {
        if (values.size() > 0) {
            // Wraps around: with three values, -1 becomes 2 and 3 becomes 0.
            index = index < 0 ? values.size() - Math.abs(index) : index;
            index = index % values.size();
            this.index = index;
        } else this.index = 0;
    }

    @Override
    protected String getLabel() {
        String label = getCurrent();
        String txt = getText() + ": ";
        return label != null ? txt + label : txt;
    }

    public void selectPrevious() {
        setIndex(getIndex() - 1);
    }

    public void selectNext() {
        setIndex(getIndex() + 1);
    }

    public int getIndex() {
        return index;
    }
}
