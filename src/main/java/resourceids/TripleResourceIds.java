/*
 * Holds three integer constants that increase by one from first to third, each inlined into
 * callers at compile time.
 */
package resourceids;

public abstract class TripleResourceIds {

    public static final int firstResourceId = 2131165410;
    public static final int secondResourceId = 2131165411;
    public static final int thirdResourceId = 2131165412;

}
