/*
 * Holds one int constant, which the compiler inlines wherever it is used.
 */
package y0;

public abstract class c_2 {
    public static final int a = 2131362696;
}
