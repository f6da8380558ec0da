/*
 * Base for layouts that act as nested-scrolling parents. It has a static debug flag shared by
 * every instance.
 */
package app.widget3;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent3;

public abstract class BaseConstraintLayout extends ConstraintLayout implements NestedScrollingParent3 {
    public static boolean debugEnabled;

    protected BaseConstraintLayout() {
        super(null, null);
    }
}
