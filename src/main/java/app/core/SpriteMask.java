/*
 * Builds a one-bit-per-pixel collision mask from ARGB pixels, setting a bit wherever alpha is
 * non-zero, and tests two masks for shared set bits. The constructor chooses one of eight read
 * orders over the source so the mask matches a flipped or transposed image. loadBits packs each
 * row, most significant bit first, into 32-bit words padded to a whole word. overlaps then
 * compares the rows of both masks word by word, shifting across word boundaries.
 */
package app.core;

public class SpriteMask {
    static int seedCounter = 0x7FFF0000;
    int width;
    int height;
    int[] bits;

    private int rowStride;
    int wordSize = 32;
    int baseSeed;

    public SpriteMask(int[] src, int srcW, int srcH, int orientation) {
        seedCounter += 0xf0;
        baseSeed = seedCounter;

        // each orientation picks the start pixel and the read directions in the source
        switch (orientation) {
        // Orientations 0 to 3 read rows of srcW pixels as-is, flipped vertically, flipped
        // horizontally, or flipped both ways. Orientations 4 to 7 read source columns as rows,
        // which swaps width and height. Any other value loads nothing and leaves bits null.
        case 0:
            loadBits(src, srcW, srcH, 0, 1, srcW);
            break;
        case 1:
            loadBits(src, srcW, srcH, srcW * srcH - srcW, 1, -srcW);
            break;
        case 2:
            loadBits(src, srcW, srcH, srcW - 1, -1, srcW);
            break;
        case 3:
            loadBits(src, srcW, srcH, srcW * srcH - 1, -1, -srcW);
            break;
        case 4:
            loadBits(src, srcH, srcW, 0, srcW, 1);
            break;
        case 5:
            loadBits(src, srcH, srcW, srcW * srcH - srcW, -srcW, 1);
            break;
        case 6:
            loadBits(src, srcH, srcW, srcW - 1, srcW, -1);
            break;
        case 7:
            loadBits(src, srcH, srcW, srcW * srcH - 1, -srcW, -1);
        }
    }

    public final void loadBits(int[] src, int w, int h, int start, int step, int lineSkip) {
        this.width = w;
        height = h;
        // pack rows into 32-bit words, tracking partial word bits.
        rowStride = (w - 1 & ~(wordSize - 1)) + wordSize; // total bits per row
        // compute total words needed
        this.bits = new int[(rowStride * h + wordSize - 1) / wordSize];

        // A row that does not fill whole words is left-aligned in its last word. For width 40, the
        // row stride is (39 & ~31) + 32 = 64 bits, and the last 8 pixels are shifted left by 32 -
        // 8 = 24.
        boolean hasPartialWord = w % wordSize != 0;
        int shiftAmount = wordSize - w % wordSize;
        int dstIdx = 0;
        int srcIdx = start;
        for (int y = 0; y < h; y++, srcIdx = start + y * lineSkip) {
            int accum = 0;
            for (int x = 0; x < w; x++) {
                // a pixel counts as set when its alpha byte is non-zero
                accum = accum << 1 | ((src[srcIdx] & 0xFF000000) == 0 ? 0 : 1);
                srcIdx += step;
                if (0 != (x + 1) % wordSize) {
                } else {
                    // Each full 32 pixels store one word. accum is never cleared, but the earlier
                    // pixels are shifted out of the int, so only the latest 32 survive.
                    bits[dstIdx++] = accum;
                }
            }
            if (hasPartialWord) {
                bits[dstIdx++] = accum << shiftAmount;
            }
        }
    }

    /**
     * offsetX and offsetY place other relative to this mask, and a negative offsetY skips other's
     * top rows. Returns true at the first pair of set bits shared by both masks.
     */
    public final boolean overlaps(SpriteMask other, int offsetX, int offsetY) {
        int startY = Math.max(offsetY, 0);
        int otherStartY = 0;
        if (offsetY < 0) {
            otherStartY = -offsetY;
        }
        int startX = 0; // always zero.
        int sharedWidth = Math.min(other.width + startX, this.width - offsetX);
        int sharedHeight = Math.min(other.height - otherStartY, this.height - startY);

        if (sharedWidth <= 0 || sharedHeight <= 0) {
            return false;
        }

        // For offsetX 40, comparison starts at this mask's word 1 with shift 8. That word shifted
        // left by 8 lines up with other's word, and this mask's next word lines up with other's
        // word shifted left by 24.
        int shift = offsetX % wordSize;
        int invShift = wordSize - shift;
        int thisWordsPerRow = rowStride / wordSize;
        int otherWordsPerRow = other.rowStride / wordSize;
        int thisWordIndex = (startY * rowStride + offsetX) / wordSize;
        int otherWordIndex = (otherStartY * other.rowStride + startX) / wordSize;

        for (int y = 0; y < sharedHeight; y++) {
            if (thisWordIndex >= bits.length) {
            }
            int windowA = bits[thisWordIndex];
            int windowB = other.bits[otherWordIndex];
            int scanX = 0;
            int otherWord = otherWordIndex;
            int thisWord = thisWordIndex;
            // scanX counts the columns covered, alternating between the two partial alignments
            // until the shared width is reached.
            while (scanX < sharedWidth) {
                if ((windowA << shift & windowB) != 0) {
                    return true;
                }
                scanX += wordSize - shift;
                if (scanX >= sharedWidth) {
                    break;
                }
                windowA = bits[++thisWord];
                if (shift != 0 && (windowB << invShift & windowA) != 0) {
                    return true;
                }
                scanX += shift;
                if (scanX >= sharedWidth) {
                    break;
                }
                windowB = other.bits[++otherWord];
            }
            
            thisWordIndex += thisWordsPerRow;
            otherWordIndex += otherWordsPerRow;
        }
        return false;
    }
}
