/*
 * Holds a single integer constant, which is inlined into callers at compile time.
 */
package resourceids;

public abstract class SingleResourceIds {

    public static final int resourceId = 2130969608;

}
