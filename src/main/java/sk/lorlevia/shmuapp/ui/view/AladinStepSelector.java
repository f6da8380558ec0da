/*
 * Draws a horizontal row of small dots, one per step, with the selected step drawn as a larger dot
 * in the active colour. Touch down and move events are turned into a step index from the x
 * position. When that index differs from the current selection, the view stores it, tells the
 * listener and redraws. setStepsCount and setSelected let the owner drive the row from outside.
 * The selection only follows the finger while a listener is set.
 */
package sk.lorlevia.shmuapp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.datetime.AppUtils;

import sk.lorlevia.shmuapp.R;

public final class AladinStepSelector extends View {
   private Paint activePaint;
   private Paint inactivePaint;
   private final int strokeWidthDp = 2;
   private int strokeWidthPx;
   private final int activeRadiusDp = 3;
   private int activeRadiusPx;
   private final int inactiveRadiusDp = 1;
   private int inactiveRadiusPx;
   private int stepsCount;
   /**
    * -1 means no step is selected. onDraw then matches no index, so every dot is drawn small.
    */
   private int selectedIndex = -1;
   private AladinStepSelector.OnItemSelectedListener onItemSelectedListener;

   public AladinStepSelector(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setup(context);
   }

   private final int positionToIndex(float x) {
      // Maps x over the full view width and clamps the result to 0..stepsCount-1. Example: width
      // 300, 5 steps, x=170 gives 170/300*5 = 2.83, which truncates to step 2. An x past the right
      // edge clamps to 4. With 0 steps the clamp yields 0.
      int selectedIndex = (int)(x / (float)this.getWidth() * (float)this.stepsCount);
      return Math.max(0, Math.min(selectedIndex, this.stepsCount - 1));
   }

   private final void handleTouch(MotionEvent event) {
      // Without a listener a touch changes nothing, not even the stored selection.
      if (this.onItemSelectedListener != null) {
         int selectedIndex = this.positionToIndex(event.getX());
         // Reacts only on a change of step, so dragging within one step fires the listener once.
         if (selectedIndex != this.selectedIndex) {
            this.selectedIndex = selectedIndex;
            AladinStepSelector.OnItemSelectedListener listener = this.onItemSelectedListener;
            listener.onItemSelected(selectedIndex);
            this.invalidate();
         }
      }

   }

   private final void setup(Context context) {
      AppUtils utils = AppUtils.INSTANCE;
      Context viewContext = this.getContext();
      this.activeRadiusPx = utils.dpToPx(viewContext, this.activeRadiusDp);
      utils = AppUtils.INSTANCE;
      viewContext = this.getContext();
      this.inactiveRadiusPx = utils.dpToPx(viewContext, this.inactiveRadiusDp);
      utils = AppUtils.INSTANCE;
      viewContext = this.getContext();
      this.strokeWidthPx = utils.dpToPx(viewContext, this.strokeWidthDp);
      Paint inactive = new Paint();
      inactive.setStyle(Paint.Style.FILL_AND_STROKE);
      inactive.setColor(ContextCompat.getColor(context, R.color.calbevex_chart_step_selector_inactive));
      inactive.setStrokeWidth((float)this.strokeWidthPx);
      inactive.setAntiAlias(true);
      this.inactivePaint = inactive;
      this.activePaint = new Paint();
      Paint paint = this.activePaint;
      paint.setStyle(Paint.Style.FILL_AND_STROKE);
      paint = this.activePaint;
      paint.setColor(ContextCompat.getColor(context, R.color.calbevex_chart_step_selector_active));
      paint = this.activePaint;
      paint.setStrokeWidth((float)this.strokeWidthPx);
      paint = this.activePaint;
      paint.setAntiAlias(true);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (this.stepsCount > 0) {
         // The slot width leaves one active radius free at each end, so the larger selected dot is
         // not clipped. Each dot is centred in its slot. Example: width 306, radius 3, 5 steps
         // gives part 60, so step 2 sits at 3 + 120 + 30 = 153.
         float part = (float)(this.getWidth() - this.activeRadiusPx * 2) / (float)this.stepsCount;

         for(int i = 0; i < this.stepsCount; ++i) {
            if (i == this.selectedIndex) {
               float offset = (float)this.activeRadiusPx;
               float centerY = (float)(this.getHeight() / 2);
               float radius = (float)this.activeRadiusPx;
               Paint paint = this.activePaint;
               canvas.drawCircle(offset + ((float)i * part + part / (float)2), centerY, radius, paint);
            } else {
               float offset = (float)this.activeRadiusPx;
               float centerY = (float)(this.getHeight() / 2);
               float radius = (float)this.inactiveRadiusPx;
               Paint paint = this.inactivePaint;
               canvas.drawCircle(offset + ((float)i * part + part / (float)2), centerY, radius, paint);
            }
         }
      }

   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Stops parents such as a pager from taking over the drag, so horizontal moves keep changing
      // the step.
      this.getParent().requestDisallowInterceptTouchEvent(true);
      int action = event.getAction();
      // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; up and cancel do nothing. Returning true
      // claims the gesture, so move events keep arriving.
      if (action != 0) {
         if (action == 2) {
            this.handleTouch(event);
         }
      } else {
         this.handleTouch(event);
      }

      return true;
   }

   public final void setOnItemSelectedListener(AladinStepSelector.OnItemSelectedListener onItemSelectedListener) {
      this.onItemSelectedListener = onItemSelectedListener;
   }

   /**
    * Does not notify the listener and does not check the range. An index outside the steps draws
    * no large dot.
    */
   public final void setSelected(int selectedIndex) {
      this.selectedIndex = selectedIndex;
      this.invalidate();
   }

   /**
    * Zero is allowed and draws nothing. The current selection is kept as it is.
    */
   public final void setStepsCount(int stepsCount) {
      if (stepsCount < 0) {
         throw new IllegalArgumentException("stepsCount cannot be < 0");
      } else {
         this.stepsCount = stepsCount;
         this.invalidate();
      }
   }

   public interface OnItemSelectedListener {
      void onItemSelected(int index);
   }
}
