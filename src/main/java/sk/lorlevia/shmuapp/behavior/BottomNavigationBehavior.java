/*
 * CoordinatorLayout behavior that slides its child off the bottom while content scrolls or flings
 * one way and brings it back when it goes the other way, and keeps a Snackbar clear of it. The
 * direction comes from VerticalScrollingBehavior. Hiding and showing share one reused animator and
 * a hidden flag, so repeated events in the same direction start no new animation. While a Snackbar
 * is shown, scroll hiding is turned off and the Snackbar is offset, by padding on API 21 and later
 * or by margin before that. On layout an anchor view is looked up and given an elevation.
 */
package sk.lorlevia.shmuapp.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.google.android.material.snackbar.Snackbar;

public final class BottomNavigationBehavior<V extends View> extends VerticalScrollingBehavior<V> {
    /**
     * Shared by every instance of the behavior.
     */
    private static final Interpolator interpolator = new LinearOutSlowInInterpolator();
    /**
     * Resource id read from index 0 of the styled attributes, -1 when the layout gives none;
     * onLayoutChild checks it before any lookup.
     */
    private int anchorId;
    int[] attrs;
    private ViewPropertyAnimatorCompat animator;
    /**
     * Set by the anchor lookup in onLayoutChild; while it is null the lookup runs again on each
     * layout.
     */
    private ViewGroup bottomView;
    private boolean enabled = true;
    private int elevation;
    /**
     * True once a hide was started; stops repeated events in the same direction from restarting
     * the animation.
     */
    private boolean hidden = false;
    /**
     * Picked once per instance by SDK level: 21 and above pads the Snackbar, older levels move it
     * with a margin.
     */
    private final OffsetStrategy offsetStrategy = Build.VERSION.SDK_INT >= 21 ? new PaddingOffsetStrategy() : new MarginOffsetStrategy();
    /**
     * Snackbar height captured at the first offset; -1 means it has not been captured yet.
     */
    private int snackbarHeight = -1;
    /**
     * Set once the child was snapped back to 0 because a Snackbar appeared; after that, Snackbar
     * events animate the child instead.
     */
    private boolean snackbarPending = false;

    private interface OffsetStrategy {
        void applyOffset(CoordinatorLayout coordinatorLayout, View dependency, View child);
    }

    public BottomNavigationBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Index 0 of the resolved attributes gives the anchor id and index 1 the elevation.
        int[] attrIds = {16842960, 16843840};
        this.attrs = attrIds;
        this.elevation = 8;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, attrIds);
        this.anchorId = typedArray.getResourceId(0, -1);
        // With no value in the layout it falls back to 8 converted through the display metrics,
        // cut to whole pixels.
        this.elevation = typedArray.getDimensionPixelSize(1, (int) TypedValue.applyDimension(1, (float) this.elevation, context.getResources().getDisplayMetrics()));
        typedArray.recycle();
    }

    /**
     * Used when the behavior is attached in code: no attributes are read, so anchorId stays 0 and
     * elevation stays an unscaled 8.
     */
    public BottomNavigationBehavior() {
        this.attrs = new int[]{16842960, 16843840};
        this.elevation = 8;
    }

    /**
     * The first call creates the animator with a 100 ms duration; later calls only cancel the
     * running animation, so a new translation starts from wherever the child is now.
     */
    private void prepareAnimator(View child) {
        ViewPropertyAnimatorCompat animator = this.animator;
        if (animator == null) {
            this.animator = ViewCompat.animate(child);
            this.animator.setDuration(100L);
            this.animator.setInterpolator(interpolator);
            return;
        }
        animator.cancel();
    }

    private void animateTranslation(View child, int translation) {
        prepareAnimator(child);
        this.animator.translationY((float) translation).start();
    }

    private ViewGroup findAnchorView(View parent) {
        if (this.anchorId == 0) {
            return null;
        }
        return (ViewGroup) parent.findViewById(this.anchorId);
    }

    private void applyElevation() {
        ViewGroup viewGroup = this.bottomView;
        if (viewGroup != null) {
            ViewCompat.setElevation(viewGroup, (float) this.elevation);
        }
    }

    /**
     * Direction 1 hides the child by moving it down its full height (56 px for a 56 px child) and
     * -1 brings it back to 0. Direction 0, a repeat of the current state, or a Snackbar having
     * turned the behavior off all do nothing.
     */
    private void handleScrollDirection(View child, int scrollDirection) {
        if (this.enabled) {
            if (scrollDirection == -1 && this.hidden) {
                this.hidden = false;
                animateTranslation(child, 0);
            } else if (scrollDirection == 1 && !this.hidden) {
                this.hidden = true;
                animateTranslation(child, child.getHeight());
            }
        }
    }

    /**
     * Reacts only to Snackbar dependencies, storing enable as the scroll-hiding switch. The first
     * Snackbar event while the child is moved snaps it to 0 without animation and sets
     * snackbarPending; after that, each Snackbar event sets hidden and animates the child to minus
     * its height.
     */
    private void updateSnackbarState(View dependency, View child, boolean enable) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            this.enabled = enable;
            if (!this.snackbarPending && ViewCompat.getTranslationY(child) != 0.0f) {
                ViewCompat.setTranslationY(child, 0.0f);
                this.hidden = false;
                this.snackbarPending = true;
            } else if (this.snackbarPending) {
                this.hidden = true;
                animateTranslation(child, -child.getHeight());
            }
        }
    }

    /**
     * Post-scroll offsets are ignored; hiding follows only the pre-scroll and fling directions.
     */
    @Override
    public void onVerticalScrolled(CoordinatorLayout coordinatorLayout, View child, int direction, int consumed, int offset) {
    }

    @Override
    public void onNestedVerticalPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int scrollDirection) {
        handleScrollDirection(child, scrollDirection);
    }

    @Override
    protected boolean onVerticalFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, int scrollDirection) {
        handleScrollDirection(child, scrollDirection);
        // Returning true reports the fling as consumed to the coordinator.
        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The coordinator asks this for each sibling, so the Snackbar offset is applied on every
        // check, not only when a dependency changes. Only a Snackbar counts as a dependency, which
        // sends its change and removal to the two methods below.
        this.offsetStrategy.applyOffset(parent, dependency, child);
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        updateSnackbarState(dependency, child, false);
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        updateSnackbarState(dependency, child, true);
        super.onDependentViewRemoved(parent, child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        boolean layoutChild = super.onLayoutChild(parent, child, layoutDirection);
        // The lookup uses the child as its search root; elevation is applied only once a view is
        // found, and a null result leaves bottomView null so the lookup runs again on the next
        // layout.
        if (this.bottomView == null && this.anchorId != -1) {
            this.bottomView = findAnchorView(child);
            applyElevation();
        }
        return layoutChild;
    }

    private class MarginOffsetStrategy implements OffsetStrategy {
        @Override
        public void applyOffset(CoordinatorLayout parent, View dependency, View child) {
            if (dependency instanceof Snackbar.SnackbarLayout) {
                if (BottomNavigationBehavior.this.snackbarHeight == -1) {
                    BottomNavigationBehavior.this.snackbarHeight = dependency.getHeight();
                }
                int height = child.getMeasuredHeight();
                // Example: a 56 px child with 20 from ViewCompat.getTranslationY gives the snackbar a bottom margin of
                // 36.
                int bottomMargin = (int) ViewCompat.getTranslationY(child);
                ((ViewGroup.MarginLayoutParams) dependency.getLayoutParams()).bottomMargin = height - bottomMargin;
                // Raises the child above the Snackbar in drawing order.
                child.bringToFront();
            }
        }
    }

    private class PaddingOffsetStrategy implements OffsetStrategy {
        @Override
        public void applyOffset(CoordinatorLayout parent, View dependency, View child) {
            if (dependency instanceof Snackbar.SnackbarLayout) {
                if (BottomNavigationBehavior.this.snackbarHeight == -1) {
                    BottomNavigationBehavior.this.snackbarHeight = dependency.getHeight();
                }
                // Bottom padding is the first captured Snackbar height plus the child's measured
                // height: a 48 px Snackbar over a 56 px child gets 104 px. Since snackbarHeight is
                // captured only once, later Snackbars reuse that first height.
                dependency.setPadding(dependency.getPaddingLeft(), dependency.getPaddingTop(), dependency.getPaddingRight(), BottomNavigationBehavior.this.snackbarHeight + child.getMeasuredHeight());
            }
        }
    }
}
