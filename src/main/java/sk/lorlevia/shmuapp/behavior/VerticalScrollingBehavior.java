package sk.lorlevia.shmuapp.behavior;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.o1_2;

/**
 * Turns nested scroll and fling callbacks into a direction of 1 (down) or -1 (up) for subclasses.
 * The direction is 0 until one is first established.
 */
public abstract class VerticalScrollingBehavior<V extends View> extends CoordinatorLayout.c_2 {
    private int postScrollOffset = 0;
    private int preScrollOffset = 0;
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
    public Parcelable C(CoordinatorLayout parent, View child) {
        return super.C(parent, child);
    }

    // Only vertical nested scrolls are followed.
    @Override
    public boolean D(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        return (axes & 2) != 0;
    }

    @Override
    public void F(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.F(coordinatorLayout, child, target);
    }

    @Override
    public o1_2 j(CoordinatorLayout parent, View child, o1_2 insets) {
        return super.j(parent, child, insets);
    }

    @Override
    public boolean r(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        super.r(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        // Fling direction comes only from the sign of velocityY, and a velocity of exactly 0
        // counts as -1.
        this.scrollDirection = velocityY > 0.0f ? 1 : -1;
        return onVerticalFling(coordinatorLayout, child, target, velocityX, velocityY, this.scrollDirection);
    }

    @Override
    public boolean s(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return super.s(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void t(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.t(coordinatorLayout, child, target, dx, dy, consumed);
        // dy accumulates in preScrollOffset, and the direction changes only when dy's sign opposes
        // the total. Example: offset -30 with dy 5 resets to 0, sets 1, then the offset becomes 5.
        // From the start state the first scroll reports 0 unless a fling has set a direction.
        if (dy > 0 && this.preScrollOffset < 0) {
            this.preScrollOffset = 0;
            this.scrollDirection = 1;
        } else if (dy < 0 && this.preScrollOffset > 0) {
            this.preScrollOffset = 0;
            this.scrollDirection = -1;
        }
        this.preScrollOffset += dy;
        onNestedVerticalPreScroll(coordinatorLayout, child, target, dx, dy, consumed, this.scrollDirection);
    }

    @Override
    public void v(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.v(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyUnconsumed > 0 && this.postScrollOffset < 0) {
            this.postScrollOffset = 0;
            this.postScrollDirection = 1;
        } else if (dyUnconsumed < 0 && this.postScrollOffset > 0) {
            this.postScrollOffset = 0;
            this.postScrollDirection = -1;
        }
        // The same rule applies to the unconsumed part of the scroll. Subclasses receive the
        // running unconsumed total as offset.
        this.postScrollOffset += dyUnconsumed;
        onVerticalScrolled(coordinatorLayout, child, this.postScrollDirection, dyConsumed, this.postScrollOffset);
    }

    @Override
    public void y(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        super.y(coordinatorLayout, child, directTargetChild, target, axes);
    }
}
