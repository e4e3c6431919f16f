/*
 * Holds one glyph's metrics and texture coordinates; x takes the x offset, advance takes xAdvance,
 * and pageSize stores the page height argument.
 */
package platforms.engine;

/** Class storing information of font glyph */
class GlyphInfo {
	public GlyphInfo(int xAdvance, int yOffset, int xOffset, int width, int height, short u, short v, short page,
			short pageHeight) {
		this.x = xOffset;
		this.y = yOffset;
		this.advance = xAdvance;
		this.width = width;
		this.height = height;
		this.u = u;
		this.v = v;
		this.page = page;
		this.pageSize = pageHeight;
	}

	public final int x, y, advance, width, height;
	public final short u, v, page, pageSize;
}
