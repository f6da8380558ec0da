/*
 * Passes touch interception to ViewPager and handles an IllegalArgumentException from it. The
 * exception is logged as a warning and that event is treated as not intercepted.
 */
package sk.lorlevia.shmuapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import logging.AppLog;

/**
 * ViewPager that swallows IllegalArgumentException thrown while intercepting touch events.
 */
public final class FixedViewPager extends ViewPager {
   public FixedViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      boolean intercepted;
      try {
         intercepted = super.onInterceptTouchEvent(event);
      } catch (IllegalArgumentException e) {
         AppLog logger = AppLog.INSTANCE;
         String message = "FixedViewPager caught: " + e.getMessage();
         logger.warning(message);
         // Reporting false leaves this event to the child views instead of the pager.
         intercepted = false;
      }

      return intercepted;
   }
}
