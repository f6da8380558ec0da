/*
 * Base CoordinatorLayout behavior that turns nested scroll and fling callbacks into a vertical
 * direction of 1 or -1 and passes it to three abstract hooks. Pre-scroll and post-scroll distances
 * are tracked apart, each as a running offset that restarts from zero when a movement goes against
 * its sign, and the direction changes only at such a restart. A fling sets the pre-scroll
 * direction straight from the sign of its vertical velocity. The remaining overrides only delegate
 * to CoordinatorLayout.Behavior.
 */
package sk.lorlevia.shmuapp.behavior;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;

public abstract class VerticalScrollingBehavior<V extends View> extends CoordinatorLayout.Behavior {
    /**
     * Sum of dyUnconsumed since the last change of direction.
     */
    private int postScrollOffset = 0;
    /**
     * Sum of pre-scroll dy since the last change of direction.
     */
    private int preScrollOffset = 0;
    /**
     * Direction passed to onVerticalScrolled; it stays 0 until the first movement that goes
     * against the running offset.
     */
    private int postScrollDirection = 0;
    // 1 while scrolling down, -1 while scrolling up
    private int scrollDirection = 0;

    protected abstract boolean onVerticalFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, int scrollDirection);

    public abstract void onNestedVerticalPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int scrollDirection);

    public abstract void onVerticalScrolled(CoordinatorLayout coordinatorLayout, View child, int direction, int consumed, int offset);

    public VerticalScrollingBehavior() {
    }

    public VerticalScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, View child) {
        return super.onSaveInstanceState(parent, child);
    }

    // Only vertical nested scrolls are followed.
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        return (axes & 2) != 0;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout parent, View child, WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(parent, child, insets);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        // A fling overrides the pre-scroll direction: positive velocity gives 1, and zero or
        // negative gives -1. The hook's result is returned to the coordinator.
        this.scrollDirection = velocityY > 0.0f ? 1 : -1;
        return onVerticalFling(coordinatorLayout, child, target, velocityX, velocityY, this.scrollDirection);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Starting at 0, dy 10 leaves the direction unchanged with offset 10; dy -4 then restarts
        // the offset, sets -1 and leaves -4; a further dy 6 restarts it again and sets 1.
        if (dy > 0 && this.preScrollOffset < 0) {
            this.preScrollOffset = 0;
            this.scrollDirection = 1;
        } else if (dy < 0 && this.preScrollOffset > 0) {
            this.preScrollOffset = 0;
            this.scrollDirection = -1;
        }
        this.preScrollOffset += dy;
        // The hook is called after the update, so it sees the direction including this event.
        onNestedVerticalPreScroll(coordinatorLayout, child, target, dx, dy, consumed, this.scrollDirection);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Same reversal rule as the pre-scroll path, applied to the distance the scrolling view
        // did not consume.
        if (dyUnconsumed > 0 && this.postScrollOffset < 0) {
            this.postScrollOffset = 0;
            this.postScrollDirection = 1;
        } else if (dyUnconsumed < 0 && this.postScrollOffset > 0) {
            this.postScrollOffset = 0;
            this.postScrollDirection = -1;
        }
        this.postScrollOffset += dyUnconsumed;
        onVerticalScrolled(coordinatorLayout, child, this.postScrollDirection, dyConsumed, this.postScrollOffset);
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes);
    }
}
