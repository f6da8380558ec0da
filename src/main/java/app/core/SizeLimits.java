/*
 * Shared byte-size constants and the decimal strings of two maximum values used in id checks.
 */
package app.core;

public abstract class SizeLimits {

    public static final int ONE_KB = (int)Math.pow(2,10);
    public static final int ONE_MB = (int)Math.pow(2,20);
    public static final int ONE_GB = (int)Math.pow(2,30);

    /**
     * The decimal text of 0x0FFFFFFF, the largest 28-bit value.
     */
    public static final String MAX_28_BIT_STRING = String.valueOf((0x0FFFFFFF));
    public static final String MAX_INT_STRING = String.valueOf((int)Integer.MAX_VALUE);
}
