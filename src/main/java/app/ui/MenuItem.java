/*
 * Base for menu widgets. It holds the bounds, visibility and flag bits, draws an optional filled
 * wrapper and up to two soft labels along the bottom edge, and turns pointer and key input into
 * label commands or calls to the subclass hooks onPointerEvent and onKeyEvent. Label commands go
 * to a single ResultCallback through fireCommand. Pointer handling takes two calls: a call with
 * press false over a label marks it pressed, and the next call with press true fires it. Input is
 * handled only while flag value 4 is set.
 */
package app.ui;

import app.schedule.GameLoop;
import app.core.LabeledValue;
import app.core.ResultCallback;
import platforms.Android.SpritePainter;
import platforms.engine.BitmapFont;

public abstract class MenuItem
{
	private int x,y,width,height;
	private boolean selected;
    private boolean visible = true;
    private boolean interactive = true;
    boolean leftArmed = true;	// Cleared when the pointer moves off the label; re-armed when the pointer is released.
    boolean rightArmed = true;
    /**
     * Value 1 sets the initial selected state, and value 4 makes isActive true.
     */
    int flags ;
    private boolean wrapped = false;
    private int alpha = 0; // Fill colour of the wrapper around the item
	private LabeledValue leftLabel, rightLabel;
	/**
	 * Receives the commands fired for the labels; while it is null, firing does nothing.
	 */
	private ResultCallback listener;
    protected BitmapFont font;
	private GameLoop display;
	private long lastPressTime = 0;	// Keys arriving within 300 ms of the last handled key are ignored.
	/**
	 * Pixel widths of the label texts, measured by the label setters; the right width places the
	 * right label.
	 */
	private int leftLabelWidth, rightLabelWidth;
	/**
	 * Set by a non-press pointer call over a label and cleared by the next call; paint outlines a
	 * pressed label.
	 */
	private boolean leftPressed, rightPressed;

	public MenuItem(int x, int y, int width, int height, int flags, GameLoop display, BitmapFont font)
	{
        setSelected((flags & 1) !=0);
        this.x = x;
		this.y = y;
		this.height = height;
        this.width = width;
        this.display = display;
        this.font = font;
        leftLabelWidth = 0;
        rightLabelWidth = 0;
        leftPressed = false;
        rightPressed = false;
        this.flags = flags;
	}	
	
	/**
	 * Half-open test: the left and top edges are inside, while x1+width and y1+height are outside.
	 */
	public static final boolean contains(int x, int y, int x1, int y1, int width, int height)
	{
		return x >= x1 && x< x1 + width &&
			   y >= y1 && y< y1 + height;
	}
	
	/**
	 * Nothing is sent without a listener or when the label was never set.
	 */
	private void fireCommand(LabeledValue command) 
	{
		if (listener != null && command!=null)
			listener.onResult(command, null);
	}
	
	public abstract void animate(long ms);
	
	public void setListener(ResultCallback newListener)
	{
		this.listener = newListener;
	}
	
	protected void onKeyEvent(int key){}
	
	protected void onPointerEvent(int x, int y, boolean press){}

	public void setLeftLabel(LabeledValue command)
    {
        this.leftLabel = command;
        // Measuring at once means the command and the font must be non-null here.
        leftLabelWidth = font.measure(leftLabel.getLabel());
    }
	
	public void paint(SpritePainter g)
	{
 	    if(isVisible())
        {
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();

            // Drawing is clipped to the item's bounds; the caller's clip, saved above, is restored
            // at the end.
            g.setClip(x, y, width, height);

            if (wrapped)
            {
                // The colour is kept to restore after the wrapper is drawn.
                int prevColor = g.getColor();
                g.setColor(alpha);
                g.fillRect(x, y, getWidth(), getHeight());
                g.setColor(prevColor);
            }

            if (leftLabel != null)
            {
                int labelX = x + 3;
                // Labels sit one line height above the bottom edge. The left label is inset 3
                // pixels, and the right one ends 3 pixels in from the right edge.
                int labelY = y + getHeight() - font.getLineHeight();
                if (leftPressed)
                {
                    g.setColor(-1);
                    // The outline covers the left third of the width and reaches 10 pixels above
                    // and below the label line, the same box handlePointer hit-tests.
                    g.drawRect(x, labelY - 10, getWidth()/3, font.getLineHeight() + 20);
                }
                font.drawString(g, leftLabel.getLabel(), labelX, labelY);
            }
            if (rightLabel != null)
            {
                int labelX = x + getWidth() - rightLabelWidth - 3;
                int labelY = y + getHeight() - font.getLineHeight();
                if (rightPressed)
                {
                    g.setColor(-1);
                    // The right box starts two thirds across and also covers a third of the width.
                    g.drawRect(x+getWidth()*2/3, labelY - 10, getWidth()/3, font.getLineHeight() + 20);
                }
                font.drawString(g, rightLabel.getLabel(), labelX, labelY);
            }
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
	}
	
	public void setSelected(boolean selected)
	{
        this.selected = selected;
	}
	
	/**
	 * With press true, both labels are re-armed, and a label marked by the previous call fires
	 * instead of reaching onPointerEvent. With press false, the marks are cleared and recomputed:
	 * the left box is tried first, then the right. Each miss disarms that label until the next
	 * press-true call, and a miss on both forwards to onPointerEvent.
	 */
	public final void handlePointer(int x, int y, boolean press)
	{
		if (isActive())
		{
			if (press)
			{
                leftArmed = true;
                rightArmed = true;
				if (leftPressed)
				{
					leftPressed = false;
					fireCommand(leftLabel);
				}
				else if (rightPressed)
				{
					rightPressed = false;
					fireCommand(rightLabel);
				}
				else
                {
                    onPointerEvent(x, y, press);
				}
			}
			else
			{
				leftPressed = false;
				rightPressed = false;
				// For example, with y 200, height 100 and line height 20, the left box spans y 270
				// to 309.
				if (leftArmed && leftLabel != null && MenuItem.contains(x, y, this.x, this.y + getHeight() - font.getLineHeight() - 10, getWidth()/3, font.getLineHeight() + 20))
					leftPressed = true;
				else
				{
					leftArmed = false;
					if (rightArmed && rightLabel != null && MenuItem.contains(x, y, this.x+getWidth()*2/3, this.y + getHeight() - font.getLineHeight() - 10, getWidth()/3, font.getLineHeight() + 20))
						rightPressed = true;
					else
					{
						rightArmed = false;
						onPointerEvent(x, y, press);
					}
				}
			}
		}
	}

	public final void dispatchKey(int code)
	{
		// Code 0, and any key less than 301 ms after the last handled one, is dropped; presses at
		// 1000 and 1250 ms handle only the first.
		long curTime = System.currentTimeMillis();
		if (	curTime - lastPressTime > 300 &&
				code != 0)
		{
			lastPressTime = curTime;
			// The subclass hook runs before any soft-key command, and a code carrying both
			// soft-key bits fires only the right label.
			onKeyEvent(code);
			if ((0x20000000&code) !=0)	// right soft key
				fireCommand(rightLabel);
			else if ((0x10000000&code) !=0)	// left soft key
				fireCommand(leftLabel);
		}
	}

	// True when the pointer event would be taken by one of the soft labels.
	public boolean isOverLabel(int x, int y, boolean press)
	{
		// Uses the same boxes and armed flags as handlePointer but changes no state.
		if (!isActive())
			return false;
		if (press && (leftPressed || rightPressed))
			return true;
		if (leftArmed && leftLabel != null && MenuItem.contains(x, y, this.x, this.y + getHeight() - font.getLineHeight() - 10, getWidth()/3, font.getLineHeight() + 20))
			return true;
		return rightArmed && rightLabel != null && MenuItem.contains(x, y, this.x+getWidth()*2/3, this.y + getHeight() - font.getLineHeight() - 10, getWidth()/3, font.getLineHeight() + 20);
	}

	public void setRightLabel(LabeledValue command)
    {
        this.rightLabel = command;
        rightLabelWidth = font.measure(this.rightLabel.getLabel());
    }
	
	public void setVisible(boolean newVisibility) {
		this.visible = newVisibility;		
	}
	
	public void setInteractive(boolean interactive) {
		this.interactive = interactive;		
	}

    protected GameLoop getDisplay()
    {
        return display;
    }

    protected int getBaseY()
    {
        return y;
    }

    protected int getContentHeight()
    {
        // The height minus one line height, which is the space above the label row.
        return getHeight() - font.getLineHeight();
    }

    protected void setWrapped(boolean wrapped)
    {
        this.wrapped = wrapped;
    }

    public void setHeight(int height)
    {
        this.height = height;
	}

    public int getX()
    {
        return x;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getY()
    {
        return y;
    }

    public void setX(int x)
    {
        this.x = x;
	}

    public int getHeight()
    {
        return height;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public int getWidth()
    {
        return width;
    }

    protected void setAlpha(int alpha)
    {
        this.alpha = alpha;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public boolean isActive()
    {
        // Only flag value 4 matters here; the flags set in the constructor are never recomputed.
        return (flags & 4) != 0;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isInteractive()
    {
        return interactive;
    }
}
