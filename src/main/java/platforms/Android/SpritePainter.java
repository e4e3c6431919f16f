package platforms.Android;

/**
 * Drawing interface for one platform backend. The A and B variants of each operation take
 * different parameter sets.
 */
public abstract class SpritePainter {
	public abstract int getColor();
	public abstract void setColor(int color);

	public abstract void setClipOrigin(int x, int y, int m);
	public abstract void drawRegionA(int x, int y, int context, int anchor);
	public abstract void drawRegionB(int pixel, int x, int spriteDepth, int m, int context, int anchor);
	
	/**
	 * Public state fields that subclasses and callers read directly.
	 */
	public int mode;
	public int width;
	public int height;
	public int depth;

	public abstract int getAlpha();

	public abstract void drawRectA(int x, int y, int width, int height);

	public abstract void drawRectB(int x, int y, int width, int height, int hasAlpha, int UCOLOR);

	public abstract int getBlend();

	public abstract void drawLineA(int x1, int y1, int x2, int y2);

	public abstract void drawLineB(int x1, int y1, int x2, int y2, int i, int alpha);

	public abstract int getScale();
	public abstract int getClipMode();
	
	public abstract void fillRectA(int x, int y, int width, int height);

	public abstract void fillRectB(int x, int y, int width, int height, int alpha, int i);

	public abstract void fillTriangleA(int x3, int i, int j, int k);

	public abstract void fillTriangleB(int i, int j, int k, int l, int m, int n);
}
