/*
 * Holds a single layout resource id as a compile-time int constant.
 */
package app.resids;

public abstract class LayoutIds {
    public static final int adLayout = 2130968969;
}
