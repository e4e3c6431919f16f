/*
 * Shows an array of strings as one wrapped text column that scrolls vertically, either
 * continuously over time or by dragging and paging keys. scrollOffset is the y shift applied to
 * the text, and scrollBy changes and bounds it and also updates pageIndex. The constructor
 * measures the wrapped height of all lines into totalWidth and the visible height into viewWidth;
 * paint clips the text to that view. The left soft label carries scrollEvent, and since the item
 * is its own listener, firing that label pops the current scene.
 */
package app.ui;

import app.schedule.GameLoop;
import app.core.LabeledValue;
import app.core.ResultCallback;
import platforms.Android.SpritePainter;
import platforms.engine.BitmapFont;
import platforms.engine.ResourceManager;

public class ScrollingText extends MenuItem implements ResultCallback
{
	/**
	 * Spacing comes from the font, with a quarter-line gap; a line height of 20 gives a step of
	 * 25.
	 */
	final int lineGap = font.getLineHeight()/4;
	final int lineHeight = font.getLineHeight();
	final int lineStep = lineHeight + lineGap;
	/**
	 * The constructor sets topBound to 0, while bottomBound stays one line step and is kept free
	 * below the text.
	 */
	public int topBound=lineStep, bottomBound=lineStep;
	private LabeledValue scrollEvent = new LabeledValue(ResourceManager.strings[338], 2);
	private String lines[];

	/**
	 * Replaced in the constructor by a size scaled to the visible fraction.
	 */
	private int thumbHeight = 20;
    private final int thumbMargin = 4;
    private boolean dragging = false;
	int alignFlag;
	private boolean autoScroll;
    /**
     * -1 means no drag is in progress; otherwise it holds the last y seen while dragging.
     */
    int lastPointerY = -1;
    private int scrollOffset, pageCount, pageIndex;
    private long animTime;
    private int pixelOffset;
	private int topArrowSpecs[];
	private int textWidth;
    private int viewWidth, totalWidth;

    public ScrollingText(int x, int y, int width, int height, String[] text, GameLoop display, BitmapFont f, boolean autoScroll)
    {
        // Flags 7 include values 1 and 4, so the item starts selected and accepts input.
        super(x, y, width, height, 7, display, f);

        lines = text;
        this.autoScroll = autoScroll;
        setLeftLabel(scrollEvent);
        
        textWidth = getWidth();
        
        int leftPadding, topPadding, bottomPadding;
        leftPadding = 4;
        topBound = 0;
        topPadding = topBound;
        bottomPadding = bottomBound;

        textWidth -= leftPadding;
        
        // The visible text height; for example, height 200 with top 0 and a bottom step of 25
        // gives 175.
        viewWidth = getHeight()-(topPadding + bottomPadding);
        
        for (int i = 0; i < lines.length; i++)
        	totalWidth += f.measureHeight(lines[i], 0, textWidth);

        // This must follow the measurement, because scrollBy reads totalWidth and divides by
        // viewWidth.
        resetScroll();

        setListener(this);
        setAlpha(0);
        setWrapped(true);
    	alignFlag = autoScroll ? 1 : 0;
    	
    	if (!autoScroll)
    	{
    		// The up arrow is a triangle two fifths of a line step tall, centred in the top step.
    		// A step of 25 gives size 10, with the apex at y 7 and the base at y 17, 10 pixels
    		// wide.
    		int topArrowSize = (lineStep * 2) / 5;
    		int topArrowXPos = getWidth() / 2;
    		int topArrowYPos = (lineStep - topArrowSize) / 2;
            int[] specs = {
            	topArrowXPos,
            	topArrowYPos,
            	topArrowXPos-topArrowSize/2,
            	topArrowYPos+topArrowSize,
            	topArrowXPos+topArrowSize/2,
            	topArrowYPos + topArrowSize };
            topArrowSpecs = specs;
    	}
    	
        // Rounds up, so 400 pixels of text over a 175-pixel view gives 3 pages.
        pageCount = (totalWidth/viewWidth) + ((totalWidth%viewWidth != 0)?1:0);
        pageIndex = 1;
        
        final int minScrollableHeight = font.getLineHeight()*2;
        // The thumb is view squared over total, at least two lines; 175 by 175 over 400 gives 76.
        thumbHeight = Math.max(minScrollableHeight, (viewWidth*viewWidth)/totalWidth);
    }

    /**
     * Subtracts y, so a positive y moves the text up. In autoScroll mode, once the text has passed
     * the top bound, the offset jumps to one step above the bottom so the text re-enters from
     * below. Otherwise the offset is clamped: no higher than topBound, and no lower than the point
     * where the text's end meets the view's bottom, or 0 when all the text fits.
     */
    private final void scrollBy(long y)
    {
        scrollOffset -= y;
        if(autoScroll)
        {
        	// Wrap around once all text has scrolled past the top.
        	if (-scrollOffset+topBound >= totalWidth)
        	{
        		scrollOffset = getHeight() - lineStep;
        	}
        }
        else if(scrollOffset > topBound)
        {
        	scrollOffset = topBound;
        }
        else if (totalWidth - -scrollOffset < viewWidth)
        {
        	if (totalWidth > viewWidth)
        		scrollOffset = -(totalWidth - viewWidth);
        	else
        		scrollOffset = 0;
        }
        
        // For example, step 25, offset -200 and view 175 give 225/175+1, which is 2.
        pageIndex = ((lineStep-scrollOffset)/viewWidth) + 1;
    }

    public final void resetScroll()
    {
        if(autoScroll) {
        	// Auto-scrolling text starts a third of the height down.
        	scrollOffset = getHeight()/3;
        }
        else
        {
            scrollOffset = topBound;
        }
        
        pixelOffset = 0;
        animTime = 0;

        scrollBy(0);
    }

    protected final void onPointerEvent(int x, int y, boolean p)
    {
        if(p) // Finger has been released; do nothing about it until it gets
        		// dragged again!
        {
            dragging = false;
            lastPointerY = -1;
        }
        else 
        {
            // Each press-false call starts or continues a drag; the first one only records y.
            dragging = true;
            if(lastPointerY==-1) // Finger has been pressed for the first time.
            {
                lastPointerY = y;
            }
            else
            {
                // Drag scrolling.
                long dY = lastPointerY - y;
                // Moving the finger up gives a positive dY, which scrolls the text up.
                scrollBy(dY);
                lastPointerY = y;
            }
        }
    }
    public final void animate(long delta)
    {
        if(autoScroll) {
            // Elapsed time is capped at 100 ms per call. Motion is 20 pixels per second, with the
            // remainder carried in animTime: 50 ms gives 1000 units, which is 1 pixel with none
            // left, while 30 ms gives 0 pixels with 600 kept.
            if(delta > 100)
            {
                delta = 100;
            }
            final int movementRate = 20;
            delta = delta * movementRate + animTime;
            animTime = delta % 1000;
            delta = delta / 1000;
            scrollBy(delta);
        }
    }
    public void onResult(LabeledValue command, Object details)
    {
		// The label is matched by identity against the object this item created.
		if (command == scrollEvent)
        {
        	getDisplay().popScene();
        }
	}

    public final void paint(SpritePainter g)
    {
        if(isVisible())
        {
 		   super.paint(g);
            if (!autoScroll)
            {
            	// The arrow shows only while scrollOffset is below topBound, meaning some text is
            	// hidden above.
            	if (scrollOffset < topBound)
            	{
            		g.setColor(0xfffffafa);
    			    g.fillTriangle(	topArrowSpecs[0],
		        					topArrowSpecs[1],
		        					topArrowSpecs[2],
		        					topArrowSpecs[3],
		        					topArrowSpecs[4],
		        					topArrowSpecs[5]);
            	}
		       
		        if (dragging && totalWidth > viewWidth)
		        {
	                g.setColor(0xfffffafa);
	                
	                // Offset 0 maps to the top and the lowest clamp to the view minus the thumb;
	                // an offset of -112 with view 175, total 400 and thumb 76 gives 99*112/225,
	                // which is 49.
	                int indicatorYPos = (viewWidth-thumbHeight)*-scrollOffset/(totalWidth-viewWidth);
	
	                // The x comes from GameLoop.viewWidth, not from this item's bounds.
	                g.fillRect(GameLoop.viewWidth-thumbMargin,
	                		        indicatorYPos,
	                		        thumbMargin,
	                		        thumbHeight);
		        }
            }
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();

            g.setClip(getX(), getY()+topBound, textWidth, viewWidth);
            // Black out the text area.
            g.setColor(0x000000);
            g.fillRect(0,0, textWidth, viewWidth);
            g.setColor(0xffffff);
            
	        int spot = 0;
	        
	        for (int i = 0; i < lines.length; i++)
	        {
	        	String line = lines[i];
	        	// alignFlag, 1 when auto-scrolling and 0 otherwise, is passed as the alignment,
	        	// and each line's y adds the wrapped heights of the lines before it.
	        	font.drawWrapped(g, line, 0, scrollOffset + spot, textWidth, viewWidth, alignFlag, true);
	        	// Each line moves down by its wrapped height.
	        	spot += font.measureHeight(line, 0, textWidth);
	        }
            
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    protected final void onKeyEvent(int code)
    {
        if(!autoScroll) {
            // Codes matching the 0x140 mask raise scrollOffset by one view height, revealing
            // earlier text; code bit 2 lowers it by one, revealing later text. Both go through the
            // clamps in scrollBy.
            if((0x140&code)!=0) {
                scrollBy(-1 * viewWidth);
            }
            else if((2&code)!=0){
                scrollBy(-1 * -viewWidth);
            }
        }
    }
}
