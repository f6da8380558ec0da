/*
 * Builds a CoordinatorLayout with a full-size content view and a 100 px bar carrying the behavior.
 * It calls the coordinator's nested-scroll methods as a scrolling child would. It checks the bar's
 * translationY after giving the slide time to run.
 */
package sk.lorlevia.shmuapp.behavior;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomNavigationBehaviorTest {

    /** Nested scrolls reach the behavior through CoordinatorLayout: down hides the bar, up shows it. */
    @Test
    public void nestedScrollSlidesTheBarOutAndBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        View content = new View(activity);
        coordinator.addView(content, new CoordinatorLayout.LayoutParams(-1, -1));
        FrameLayout bar = new FrameLayout(activity);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-1, 100);
        params.setBehavior(new BottomNavigationBehavior<>());
        coordinator.addView(bar, params);
        activity.setContentView(coordinator);
        shadowOf(Looper.getMainLooper()).idle();

        // CoordinatorLayout passes pre-scroll events only to behaviors that accepted the start, so
        // both calls must come first.
        coordinator.onStartNestedScroll(content, content, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        coordinator.onNestedScrollAccepted(content, content, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        // The first move only starts the running total; a turn of direction sets it.
        for (int dy : new int[] {30, -10, 20}) {
            coordinator.onNestedPreScroll(content, 0, dy, new int[2], ViewCompat.TYPE_TOUCH);
        }
        // After moves of 30, -10 and 20 the bar must be fully hidden, shifted down by its 100 px
        // height; 500 ms lets the slide finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(100f, bar.getTranslationY(), 0.01f);

        // One upward move of 5 is enough to bring the bar back to 0.
        coordinator.onNestedPreScroll(content, 0, -5, new int[2], ViewCompat.TYPE_TOUCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, bar.getTranslationY(), 0.01f);
    }
}
