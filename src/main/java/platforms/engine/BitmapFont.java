/*
 * Renders and measures text from per-size bitmap fonts. Each instance reads its metrics and glyph
 * rows from ResourceManager and keeps a character-to-GlyphInfo table. Each drawn string becomes a
 * QuadGroup of glyph quads, cached in a PriorityCache keyed by the string's hash code, with
 * ByteBudget counting the cached characters. Drawing fetches the font texture, attaches it to the
 * cached quads, draws them and releases the texture. Wrapped layout hands line breaking to
 * LineBreaker, and initFonts must run before the static fonts array is used.
 */
package platforms.engine;

import app.schedule.GameCanvas;
import app.schedule.GameLoop;
import app.core.LineBreaker;
import app.core.Scale;
import platforms.Android.GlCanvas;
import platforms.Android.SpritePainter;
import platforms.Android.tools.PriorityCache;
import platforms.Android.tools.QuadGroup;
import platforms.Android.tools.Texture;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL11;

public class BitmapFont {
	/**
	 * Indexed by font size; initFonts fills all 78 slots, and clearAll does nothing while the
	 * array is still null.
	 */
	public static BitmapFont[] fonts = null;

	private Hashtable stringCache = new Hashtable();

	protected int spaceWidth;
	protected int tabWidth;

	/**
	 * Image id of the glyph sheet, taken from entry 0 of the tile index for this size and passed
	 * to getImage and releaseImage on every draw.
	 */
	private short fontId;
	/**
	 * Maps a string's hash code to its CacheEntry; clearAll empties it, so quads are rebuilt on
	 * the next draw.
	 */
	private PriorityCache glyphCache;
	private Hashtable glyphs;
	protected short size;
	protected int lineHeight;

	public static void clearAll() {
		if (fonts != null) {
			for (BitmapFont f : fonts)
				if (f != null)
					f.glyphCache.clear();
		}
	}

	/**
	 * The tile index array supplies space width, tab width and line height at entries 1 to 3;
	 * loadFont reads entry 0 and the glyph rows.
	 */
	public BitmapFont(short size) {
		int[] pi = ResourceManager.getTileIndex(size);
		spaceWidth = pi[1];
		tabWidth = pi[2];
		lineHeight = pi[3];
		this.size = size;

		loadFont(size);
	}

	private BitmapFont() {
		this((short) 0);
	}


	/**
	 * Each row holds the character code at 0, then y offset, advance, x offset, width, height, u,
	 * v, page and page height at 1 to 9; a later row for the same character replaces an earlier
	 * one.
	 */
	private static Hashtable buildGlyphTable(int[][] tileBlocks) {
		Hashtable glyphs;
		GlyphInfo glyph;

		glyphs = new Hashtable();
		for (int i = 0; i < tileBlocks.length; i++) {
			int row[] = tileBlocks[i];
			glyph = new GlyphInfo(row[2],//
					row[1],//
					row[3],//
					row[4],//
					row[5],//
					(short) row[6],//
					(short) row[7],//
					(short) row[8],//
					(short) row[9]);

			// the first entry of a row is the character itself
			glyphs.put(//
					(char) row[0], //
					glyph);
		}
		return glyphs;
	}

	private void loadFont(short res) {
		int[][] tileBlocks;

		fontId = (short) ResourceManager.getTileIndex(res)[0];

		tileBlocks = ResourceManager.getTileBlocks(res);

		glyphs = buildGlyphTable(tileBlocks);
		glyphCache = new PriorityCache(new ByteBudget(this));
	}

	/**
	 * Returns null when the string has no non-whitespace character; otherwise it adds one quad per
	 * character that has a glyph, left to right from x 0. A character without a glyph only moves
	 * the pen by charWidth, so in "A B" with A width 10 and space width 4, B is placed at its own
	 * x offset plus 14.
	 */
	private final QuadGroup buildQuads(String string) {
		int i = 0;
		QuadGroup quadGroup;
		GlyphInfo glyph;
		char character;
		int byteLen = 0;
		int lastX = 0;

		for (int j = 0; j < string.length(); j++) {
			if (!Character.isWhitespace(string.charAt(j))) {
				byteLen++;
			}
		}

		// no glyphs?
		if (byteLen == 0)
			return null;

		quadGroup = new QuadGroup(byteLen, null);
		while (i < string.length()) {
			character = string.charAt(i);

			glyph = (GlyphInfo) glyphs.get(character);
			// no glyph for this character?
			if (glyph == null) {
				lastX += charWidth(character);
				// Character not found.
				i++;
				continue;
			}

			// The quad starts at the glyph's x offset from the pen and is as wide as its advance,
			// while the pen itself moves by the glyph width.
			int index = quadGroup.addQuad(glyph.x + lastX, 0, glyph.advance, glyph.height);

			quadGroup.setQuadColor(index,//
					glyph.u,//
					glyph.v,//
					glyph.page,//
					glyph.pageSize//
					);

			lastX += glyph.width;
			i++;
		}

		return quadGroup;
	}

	/**
	 * Each character is drawn as its own one-character string, so the cache holds one entry per
	 * digit rather than one per distinct number; x moves by each glyph's width.
	 */
	private final void drawDigits(SpritePainter g, String digits, int x, int y) {
		GlyphInfo glyph;

		char character;
		int i = 0;

		while (i < digits.length()) {
			character = digits.charAt(i);
			glyph = (GlyphInfo) glyphs.get(character);
			drawText(g, digits.substring(i, i + 1), x, y);
			x += glyph.width;
			i++;
		}
	}


	/**
	 * A string with no drawable glyph is cached with a null QuadGroup, so later calls return early
	 * without rebuilding it. A missing font texture raises a RuntimeException before anything is
	 * drawn.
	 */
	private final void drawText(SpritePainter g, String text, int x, int y) {
		CacheEntry cached = (CacheEntry) glyphCache.get(text.hashCode());
		if (cached == null) {
			cached = new CacheEntry(text.length(), buildQuads(text));
			glyphCache.put(text.hashCode(), cached);
		}
		// no glyph to show
		if (cached.texture == null)
			return;
		GL11 gl = GlCanvas.gl11;
		Texture t = ResourceManager.getImage(fontId, "fonts", true);
		if (t == null)
			throw new RuntimeException("Invalid font image: " + fontId);

		// Draw these characters.
		cached.texture.setOffset(x, y);
		cached.texture.texture = t;
		cached.texture.draw();

		ResourceManager.releaseImage(fontId);
	}

	public static void initFonts() {
		LineBreaker.initTables();
		fonts = new BitmapFont[78];
		fonts[77] = new BitmapFont((short) 77);
		fonts[76] = new BitmapFont((short) 76);
		fonts[75] = new BitmapFont((short) 75);
		fonts[74] = new BitmapFont((short) 74);
		fonts[73] = new BitmapFont((short) 73);
		fonts[72] = new BitmapFont((short) 72);
		fonts[71] = new BitmapFont((short) 71);
		fonts[70] = new BitmapFont((short) 70);
		fonts[69] = new BitmapFont((short) 69);
		fonts[68] = new BitmapFont((short) 68);
		fonts[67] = new BitmapFont((short) 67);
		fonts[66] = new BitmapFont((short) 66);
		fonts[65] = new BitmapFont((short) 65);
		fonts[64] = new BitmapFont((short) 64);
		fonts[63] = new BitmapFont((short) 63);
		fonts[62] = new BitmapFont((short) 62);
		fonts[61] = new BitmapFont((short) 61);
		fonts[60] = new BitmapFont((short) 60);
		fonts[59] = new BitmapFont((short) 59);
		fonts[58] = new BitmapFont((short) 58);
		fonts[57] = new BitmapFont((short) 57);
		fonts[56] = new BitmapFont((short) 56);
		fonts[55] = new BitmapFont((short) 55);
		fonts[54] = new BitmapFont((short) 54);
		fonts[53] = new BitmapFont((short) 53);
		fonts[52] = new BitmapFont((short) 52);
		fonts[51] = new BitmapFont((short) 51);
		fonts[50] = new BitmapFont((short) 50);
		fonts[49] = new BitmapFont((short) 49);
		fonts[48] = new BitmapFont((short) 48);
		fonts[47] = new BitmapFont((short) 47);
		fonts[46] = new BitmapFont((short) 46);
		fonts[45] = new BitmapFont((short) 45);
		fonts[44] = new BitmapFont((short) 44);
		fonts[43] = new BitmapFont((short) 43);
		fonts[42] = new BitmapFont((short) 42);
		fonts[41] = new BitmapFont((short) 41);
		fonts[40] = new BitmapFont((short) 40);
		fonts[39] = new BitmapFont((short) 39);
		fonts[38] = new BitmapFont((short) 38);
		fonts[37] = new BitmapFont((short) 37);
		fonts[36] = new BitmapFont((short) 36);
		fonts[35] = new BitmapFont((short) 35);
		fonts[34] = new BitmapFont((short) 34);
		fonts[33] = new BitmapFont((short) 33);
		fonts[32] = new BitmapFont((short) 32);
		fonts[31] = new BitmapFont((short) 31);
		fonts[30] = new BitmapFont((short) 30);
		fonts[29] = new BitmapFont((short) 29);
		fonts[28] = new BitmapFont((short) 28);
		fonts[27] = new BitmapFont((short) 27);
		fonts[26] = new BitmapFont((short) 26);
		fonts[25] = new BitmapFont((short) 25);
		fonts[24] = new BitmapFont((short) 24);
		fonts[23] = new BitmapFont((short) 23);
		fonts[22] = new BitmapFont((short) 22);
		fonts[21] = new BitmapFont((short) 21);
		fonts[20] = new BitmapFont((short) 20);
		fonts[19] = new BitmapFont((short) 19);
		fonts[18] = new BitmapFont((short) 18);
		fonts[17] = new BitmapFont((short) 17);
		fonts[16] = new BitmapFont((short) 16);
		fonts[15] = new BitmapFont((short) 15);
		fonts[14] = new BitmapFont((short) 14);
		fonts[13] = new BitmapFont((short) 13);
		fonts[12] = new BitmapFont((short) 12);
		fonts[11] = new BitmapFont((short) 11);
		fonts[10] = new BitmapFont((short) 10);
		fonts[9] = new BitmapFont((short) 9);
		fonts[8] = new BitmapFont((short) 8);
		fonts[7] = new BitmapFont((short) 7);
		fonts[6] = new BitmapFont((short) 6);
		fonts[5] = new BitmapFont((short) 5);
		fonts[4] = new BitmapFont((short) 4);
		fonts[3] = new BitmapFont((short) 3);
		fonts[2] = new BitmapFont((short) 2);
		fonts[1] = new BitmapFont((short) 1);
		fonts[0] = new BitmapFont((short) 0);
	}

	/**
	 * Always 0, so measureHeight reduces to line count times line height.
	 */
	public int getAscent() {
		return 0;
	}

	/**
	 * Fallback width for characters that have no glyph: the configured space and tab widths, and 0
	 * for anything else.
	 */
	protected int charWidth(char character) {
		switch (character) {
		case ' ':
			return spaceWidth;
		case '\t':
			return tabWidth;
		default:
			return 0;
		}
	}

	public int measure(String text) {
		return measureFrom(text, 0);
	}

	/**
	 * The first character counts its width plus x offset, the last its advance plus x offset, and
	 * those between only their width. For "AB" with A (x 1, width 10) and B (x 2, advance 9) the
	 * result is 11 + 11 = 22. A single character counts only the first term, and an empty
	 * remainder gives 0.
	 */
	public int measureFrom(String text, int start) {
		int length = text.length() - start;
		int width = 0;
		GlyphInfo glyph;
		char character;

		if (length == 0)
			return 0;

		glyph = (GlyphInfo) glyphs.get(text.charAt(start));
		if (glyph != null)
			width += glyph.width + glyph.x;
		else
			width += charWidth(text.charAt(start));

		if (length > 1) {
			glyph = (GlyphInfo) glyphs.get(text.charAt(start + length - 1));
			if (glyph != null)
				width += glyph.advance + glyph.x;
			else
				width += charWidth(text.charAt(start + length - 1));
		}
		for (int i = start + 1; i < start + length - 1; i++) {

			character = text.charAt(i);
			glyph = (GlyphInfo) glyphs.get(character);
			if (glyph != null)
				width += glyph.width;
			else
				width += charWidth(character);
		}
		return width;
	}

	/**
	 * maxWidth is converted through Scale before LineBreaker wraps the text; the result is the
	 * width of the widest wrapped line.
	 */
	public int measureWrapped(String text, int firstLine, int maxWidth) {
		int wrappedWidth;
		int lineWidth;
		Vector lines;
		String line;
		wrappedWidth = 0;
		int scaledWidth = Scale.roundToUnits(//
				(long) Scale.scaleX(maxWidth)//
				);
		lines = LineBreaker.wrapText(size, text, scaledWidth, true);
		for (int i = 0; i < lines.size(); i++) {
			line = (String) lines.elementAt(i);
			lineWidth = measure(line);

			if (lineWidth > wrappedWidth) {
				wrappedWidth = lineWidth;
			}
		}
		return wrappedWidth;
	}

	/**
	 * Lines wholly above the view, or starting below its height, are skipped before the view
	 * offsets are added. Text that parses as an int, such as "42" or "-7", goes through
	 * drawDigits; anything else, including numbers too large for an int, is drawn as one string.
	 */
	public void drawString(SpritePainter g, String s, int x, int y) {
		System.currentTimeMillis();

		if (s.length() == 0)
			return;

		// skip lines outside the view
		if (getLineHeight() + y < 0 || y > GameCanvas.viewHeight)
			return;

		y += GameCanvas.viewOffsetY;
		x += GameCanvas.viewOffsetX;

		// numbers are drawn digit by digit
		try {
			Integer.parseInt(s);
			drawDigits(g, s, x, y);

		} catch (NumberFormatException nfe) {
			drawText(g, s, x, y);
		}
	}

	// anchor bits: 8 right, 1 horizontal center, 0x20 bottom, 2 vertical center
	public void drawAligned(SpritePainter g, String text, int x, int y, int anchor) {
		if (text.length() == 0)
			return;

		if (((anchor & 4) & (anchor & 8)
				& (anchor & 1)) != 0)
			throw new IllegalArgumentException(ResourceManager.strings[396]);
		if (((anchor & 0x10) & (anchor & 0x20)
				& (anchor & 2)) != 0)
			throw new IllegalArgumentException(ResourceManager.strings[396]);

		// With no vertical bit set, top alignment (0x10) is assumed and y stays unchanged.
		if ((anchor & 0x10) == 0 && (anchor & 0x20) == 0
				&& (anchor & 2) == 0)
			anchor |= 0x10;
		// The right bit wins over centering; with a text width of 40, centering moves x left by
		// 20.
		if ((anchor & 8) != 0)
			x -= measure(text);
		else if ((anchor & 1) != 0)
			x -= measure(text) / 2;

		if ((anchor & 0x20) != 0)
			y -= getLineHeight();
		else if ((anchor & 2) != 0)
			y -= getLineHeight() / 2;

		drawString(g, text, x, y);
	}

	// hAlign: 0 left, 1 center, 2 right
	public void drawWrapped(SpritePainter g, String text, int x, int y, int maxWidth,
			int maxHeight, int hAlign, boolean wrap) {
		if (text.length() == 0)
			return;

		// version without max height
		Vector lines;
		String line;
		int w;

		// Any hAlign other than 0, 1 or 2 is rejected before any line is drawn.
		switch (hAlign) {

		case 0:
		case 1:
		case 2:
			break;
		default:
			throw new IllegalArgumentException(ResourceManager.strings[395]);
		}

		// maxWidth is scaled in proportion to the view width before wrapping; multiplying before
		// dividing keeps integer division from dropping precision early.
		int wrapWidth = Scale.roundToUnits(691200L) * maxWidth / GameLoop.viewWidth;
		lines = LineBreaker.wrapText(size, text, wrapWidth, wrap);

		int lineX = x;
		for (int i = 0; i < lines.size(); i++) {
			line = (String) lines.elementAt(i);
			// Lines are stacked one line height apart from y, and drawString culls each line on
			// its own.
			int lineY = getLineHeight() * i + y;
			w = measure(line);

			// horizontal alignment
			if (hAlign == 2) {
				lineX = x + maxWidth - w;
			} else if (hAlign == 1) {
				// Centering splits the spare width, so maxWidth 100 and a line width of 60 give x
				// + 20.
				lineX = x + (maxWidth - w) / 2;
			}

			drawString(g, (String) lines.elementAt(i), lineX, lineY);

		}
	}

	public int getLineHeight() {
		return lineHeight;
	}

	/**
	 * Empty text still takes one line. Otherwise the height is line count times line height plus
	 * ascent, minus one ascent, so three lines of height 20 give 60.
	 */
	public int measureHeight(String text, int firstLine, int maxWidth) {
		if (text.length() == 0)
			return getLineHeight();
		maxWidth = Scale.roundToUnits((long) Scale.scaleX(maxWidth));
		return LineBreaker.wrapText(size, text, maxWidth, true).size()
				* (getLineHeight() + getAscent()) - getAscent();
	}

}
