package app.schedule;

/**
 * Mutable container of three integer values.
 */
class Point3 {
    /**
     * Plain public fields with no validation; any caller may change them at any time.
     */
    public int x, y, z;

    /**
     * Set all three values.
     *
     * @param n1 first value.
     * @param n2 second value.
     * @param n3 third value.
     */
    public void set(int n1, int n2, int n3) {
        this.x = n1;
        this.y = n2;
        this.z = n3;
    }
}
