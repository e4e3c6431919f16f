/*
 * Integer fixed-point helpers for angles, rotation, hashing and square roots. Trigonometry comes
 * from one lookup table of whole degrees whose entries are read as thousandths, so scaleSin,
 * scaleCos, rotateX and rotateY multiply by an entry and divide by 1000. sqrt and distance give
 * exact integer roots, while gcd gives a cheap approximate length from shifts. The only state is
 * three tables read from GameState once, when the class loads.
 */
package app.core;

public final class FixedMath {
    private static final short sinTable[];
    private static final int[] tableA;
    private static final int[] tableB;

    static {
        // sin and cos index this table by degree after normalising to 0..359, so it needs at least
        // 360 entries.
        sinTable = GameState.dataShortRows[216];
        tableA = GameState.dataIntRows[84];
        tableB = GameState.dataIntRows[85];
    }

    public static final int fnvHash(int key) {
        return fnvHash(-2128831035, key);
    }

    // FNV-1a over the four bytes of key, starting from the given hash.
    public static final int fnvHash(int hash, int key) {
        int mask = 0xFF;
        int factor = 16777619;
        // The long is never masked between rounds, but the low 32 bits of a product and of an XOR
        // depend only on low 32 bits, so the final cast gives the plain 32-bit result.
        long i = hash;
        i = i ^ key & mask;
        i *= factor;
        i ^= (key >> 8) & mask;
        i *= factor;
        i ^= (key >> 16) & mask;
        i *= factor;
        i ^= (key >> 24) & mask;
        i *= factor;
        int j = (int) i;
        return j;
    }

    /**
     * Newton's iteration starts from 1 and stops once two estimates differ by at most 1, then
     * steps down until x*x <= v; for v = 10 the estimates run 5, 3, 3 and the result is 3, and v =
     * 0 gives 0.
     */
    public final static long sqrt(long v) {
        if (v < 0) throw new ArithmeticException("cannot lsqrt " + v);
        long y = 1;
        long x = sqrtStep(y, v);
        while (Math.abs(x - y) > 1) {
            y = x;
            x = sqrtStep(y, v);
        }
        while (x * x > v) --x;
        return x;
    }

    private final static long sqrtStep(long y, long a) {
        return (a / y + y) >> 1;
    }

    public final static long scaleCos(long p_scale, long angle) {
        int a = Scale.roundToUnits(angle) % 360;
        a = a < 0 ? a + 360 : a;
        return (int) (cos(a) * p_scale / 1000L);
    }

    public static final long rotateX(long offX, long offY, long rotate) {
        long res = (cos(rotate) * offX) - (sin(rotate) * offY);
        // Rounds half up on the remainder; a negative res has a remainder of zero or less and so
        // is truncated toward zero.
        if (res % 1000L < 500L) return (long) (int) (res / 1000L);
        return (long) (int) ((res / 1000L) + 1L);
    }

    // Fast approximation of sqrt(a * a + b * b).
    public static long gcd(long a, long b) {
        a = a < 0 ? -a : a;
        b = b < 0 ? -b : b;

        if (a == 0) return b;
        else if (b == 0) return a;

        if (a < b) {
            a ^= b;
            b ^= a;
            a ^= b;
        }

        long z = ((b >> 1) + b);
        // Takes a - a/32 - a/128 + 3b/8 + 3b/128 using shifts; for (3, 4) the swap gives a = 4, b
        // = 3, z = 4, and the result is 0 + 4 - 0 - 0 + 1 = 5.
        return ((z >> 6) + (a - (a >> 5) - (a >> 7) + (z >> 2)));
    }

    public final static long sin(long angle) {
        long cos = angle % 360L;
        cos = cos < 0L ? cos + 360L : cos;

        return sinTable[(int) cos];
    }

    public final static long scaleSin(long p_scale, long p_angle) {
        int a = Scale.roundToUnits(p_angle) % 360;
        a = a < 0 ? a + 360 : a;
        return (int) (sin(a) * p_scale / 1000l);
    }


    public final static long rotateY(long offX, long offY, long rotate) {
        long res = (sin(rotate) * offX) + (cos(rotate) * offY);
        if (res % 1000L < 500L) return (long) (int) (res / 1000L);
        return (long) (int) ((res / 1000L) + 1L);
    }


    public static long distance(long dx, long dy) {
        return sqrt(dx * dx + dy * dy);
    }

    public static long max(long a, long b) {
        return a <= b ? b : a;
    }

    public static long min(long a, long b) {
        return a >= b ? b : a;
    }


    public static final String formatDegrees(int degrees) {
        String sign = degrees < 0 ? "-" : "";
        degrees = Math.abs(degrees);

        // Each whole unit is 2880 and the fraction is rounded up to hundredths, so 4320 gives
        // "1.50", and a remainder of 2879 reaches 100 and prints the next whole number with ".00".
        int integer = degrees / 2880;
        int decimals = 100 * (degrees % 2880);
        decimals = (decimals + 2879) / 2880;
        String decStr = null;
        if (decimals < 10) {
            decStr = new String(sign + integer + ".0" + decimals);
        } else if (decimals < 100) {
            decStr = new String(sign + integer + "." + decimals);
        } else {
            ++integer;
            decStr = new String(sign + integer + ".00");
        }

        return decStr;
    }

    public final static long cos(long angle) {
        // Reads the sine entry 90 degrees ahead, so cos(0) reads index 90.
        long cos = (90L + angle) % 360L;
        cos = cos < 0L ? cos + 360L : cos;
        return (long) sinTable[(int) cos];
    }

    public static final long roundToUnit(long value) {
        // Rounds half away from zero: 1500 gives 2, -1500 gives -2 and 1499 gives 1.
        return value / 1000L + (Math.abs(value) % 1000L >= 500L ? value > 0
                ? 1 : -1 : 0);
    }
}
