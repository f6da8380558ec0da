/*
 * Holds a single string resource id as a compile-time int constant.
 */
package app.resids;

public abstract class StringIds {
    public static final int stringRes = 2132018394;
}
