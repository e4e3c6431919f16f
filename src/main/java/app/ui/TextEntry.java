package app.ui;

import platforms.Android.SpritePainter;
import platforms.engine.BitmapFont;
import platforms.engine.ResourceManager;

/**
 * Models an item of text
 *
 */
public class TextEntry {
	private String text;
	private ItemActionListener owner;
	private BitmapFont normalFont;
	protected BitmapFont focusedFont;
	private int kind; 
	private boolean focused = false;
	private boolean scrollable;
	private boolean useFocusedFont;

	public TextEntry( String text, int kind, 
					  BitmapFont normalFont, BitmapFont focusedFont)
	{
		this(text, kind, true, normalFont, focusedFont);
	}
	
	public TextEntry(String text, int kind, boolean scrollable, 
					 BitmapFont normalFont) 
	{
		this(text, kind, scrollable, normalFont, null);
	}

	/**
	 * Constructor
	 *
	 * @param text    string
	 * @param kind    0 left, 1 right or 2 centred
	 */
	public TextEntry(String text, int kind, boolean scrollable,
					 BitmapFont normalFont, BitmapFont focusedFont)
	{
		// Only kinds 0, 1 and 2 are accepted here; setKind itself does not check the value.
		if( kind != 2 && kind != 0 && kind != 1) 
			throw new IllegalArgumentException(ResourceManager.strings[400]);
		setText(text);
		setKind(kind);
		this.scrollable = scrollable;
		this.normalFont = normalFont;
		this.focusedFont = focusedFont;
		// Without a focused font, focus is shown by arrows beside the text instead of a highlight
		// bar.
		useFocusedFont = (focusedFont!=null);
	}

	private void setText(String newText) { 
		text = newText;
	}
	 
	/**
	 * Forwards the action codes 0x100, 0x4 and 0x20 to the owner.
	 */
	public void dispatchEvent(int code) {
		if (	(0x100&code)!=0 || 
				(4&code)!=0 || 
				(0x20&code)!=0) { 
			if( owner!=null) {
				owner.onItemAction(this, code);
			} 
		} 
	}

	public void setOwner(ItemActionListener oh) { 
		owner = oh;
	} 

	public void paint(SpritePainter g, int x, int y, int w)
	{
		BitmapFont font = (normalFont);

		if(isScrollable() && useFocusedFont)
		{
			if (isFocused())
				font = (focusedFont);
		}
		
		int prevColor = g.getColor();
		
		int arrowScale = font.getLineHeight()/4;
		int arrowBorderWidth = font.getLineHeight()/8;

		int txtDrawX = 0, txtDrawW = w;
		int leftArrowWidth = font.getLineHeight()/2,
		 	rightArrowWidth = font.getLineHeight()/2;
		 
		if (isScrollable())
		{
			// Scrollable items keep room for an arrow and two borders on each side. Example: line
			// height 16 gives arrows 8 and borders 2, so w=200 leaves 176, starting at x offset
			// 12.
			txtDrawW = (w -
				(leftArrowWidth + arrowBorderWidth*2)
				-
				(rightArrowWidth + arrowBorderWidth*2)
				 );
			txtDrawX = (w - txtDrawW)/2;
		}
		
		int width = font.measureWrapped(getLabel(), 0, txtDrawW);
		// The height comes from the normal font even when the focused font is in use.
		int height = measureWidth(w);
		
		if(focused && useFocusedFont)
		{
			g.setColor(0xfffffafa);
			g.fillRect(x + w / 40 , y, w-w/20, height);
		}
		
		switch (getKind()) {
		case 0: // left
			x += txtDrawX;
			font.drawWrapped(g, getLabel(), x, y, txtDrawW, 1000, 0, true);
			break;
		case 1: // right
			font.drawWrapped(g, getLabel(), x + txtDrawX, y, txtDrawW, 1000, 2, true);
			// x moves to where the text starts so the arrows drawn below hug the text rather than
			// the full width.
			x = x + w - width - txtDrawX;
			break;
		case 2: // centred
			font.drawWrapped(g, getLabel(), x + txtDrawX, y, txtDrawW, 1000, 1, true);
			x = x + (w - width)/2;
			break;
		}

		if(focused && !useFocusedFont)
		{
			g.setColor(0xfffffafa);

			 g.fillRect(x - leftArrowWidth - arrowBorderWidth,
						   y + (height-arrowScale)/2, leftArrowWidth, arrowScale);

			 g.fillRect(x + width + arrowBorderWidth,
						   y + (height-arrowScale)/2, rightArrowWidth, arrowScale);
		}
		g.setColor(prevColor);
	}

	public void setUseFocusedFont(boolean useFocused) {
		this.useFocusedFont = (useFocused && focusedFont!=null) ;
	}
	
	/**
	 * Notifies the owner with action code 256.
	 */
	public void requestRedraw() {
		// Throws if no owner has been set.
		owner.onItemAction(this, 256);
	}

	protected String getLabel() {
		return getText();
	}
	/**
	 * Set the alignment of the text inside the item.
	 * @param newKind 0 left, 1 right or 2 centred
	 */
	public void setKind(int newKind) { 
		this.kind = newKind;
	}

	/**
	 * Returns the item's height for a given width, despite the name: text height plus two border
	 * widths.
	 */
	public int measureWidth(int w)
	{
		BitmapFont font = normalFont;
		int arrowBorderWidth = font.getLineHeight()/8;

		int leftArrowWidth = font.getLineHeight()/2,
		rightArrowWidth = font.getLineHeight()/2;

		if (isScrollable())
			w -= (leftArrowWidth + arrowBorderWidth*2)+(rightArrowWidth + arrowBorderWidth*2);
				
		return arrowBorderWidth*2
				+
				font.measureHeight(getLabel(), 0, w);
	}

	public String getText() { return text; }
	public int getKind() { return kind; }

	/**
	 * Indicate the user has moved to this item.
	 */
	public void focus() {
		focused = true;
	}

	/**
	 * Indicate the user has moved away from this item.
	 */
	public void unfocus() {
		focused = false;
	}

	/**
	 * @return true if the user has selected this item.
	 */
	public boolean isFocused() { return focused; }

	/**
	 * @return true if the item can be selected by the user.
	 */
	public boolean isScrollable() { return scrollable; }
}
