/*
 * Abstract base whose subclasses supply every drawing and clipping operation. Only the public
 * fields mode, width, height and depth carry state, and nothing here reads them.
 * AnimatedSprite.draw and TileGrid.render accept a painter but draw through the GL batch instead.
 */
package platforms.Android;

/**
 * Drawing interface for one platform backend: a clip rectangle, a colour, and shapes drawn in it.
 */
public abstract class SpritePainter {
	public abstract int getClipX();
	public abstract void setColor(int color);

	/**
	 * Component overload of setColor; its relation to the packed-int form is left to subclasses.
	 */
	public abstract void setColor(int red, int green, int blue);
	public abstract void fillRect(int x, int y, int width, int height);
	public abstract void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight);
	
	public int mode;
	public int width;
	public int height;
	public int depth;

	public abstract int getClipY();

	public abstract void drawRect(int x, int y, int width, int height);

	public abstract void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight);

	public abstract int getClipHeight();

	public abstract void clipRect(int x, int y, int width, int height);

	public abstract void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3);

	public abstract int getClipWidth();
	public abstract int getColor();
	
	public abstract void setClip(int x, int y, int width, int height);

	public abstract void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle);

	public abstract void drawLine(int x1, int y1, int x2, int y2);

	public abstract void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle);
}
