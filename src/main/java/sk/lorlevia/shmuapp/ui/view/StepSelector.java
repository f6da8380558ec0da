/*
 * Draws a row of ring-shaped dots, one per step, laid out from the right edge to the left. Each
 * step is enabled or disabled, and the selected enabled step is drawn filled. setStepsCount must
 * come first: it sizes the enabled-state list and resets every step to disabled, and
 * setStepEnabled then marks single steps. A touch is mapped to a mirrored index and reported only
 * for an enabled step. The view never changes its own selection; the owner applies it through
 * setSelected.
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

import java.util.ArrayList;
import java.util.List;

import sk.lorlevia.shmuapp.R;

public final class StepSelector extends View {
   private Paint disabledPaint;
   private Paint enabledPaint;
   private Paint activePaint;
   private final int strokeWidthDp = 2;
   private int strokeWidthPx;
   private final int paddingDp = 8;
   private int paddingPx;
   private final int smallRadiusDp = 6;
   private int smallRadiusPx;
   private final int denseRadiusDp = 4;
   private int denseRadiusPx;
   /**
    * The radius of the ring dots. setStepsCount switches it between the small and dense size.
    */
   private int dotRadiusPx;
   private int stepsCount;
   /**
    * Holds one Boolean per step. It is rebuilt by setStepsCount, so its size matches stepsCount.
    */
   private List enabledStates;
   /**
    * Starts at 0, so the first step is drawn filled once it is enabled.
    */
   private int selectedIndex;
   private StepSelector.OnItemSelectedListener onItemSelectedListener;

   public StepSelector(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.enabledStates = new ArrayList<>();
      this.setup(context);
   }

   private final int positionToIndex(float x) {
      int rawIndex = (int)(x / (float)this.getWidth() * (float)this.stepsCount);
      // Mirrors before clamping, so the leftmost touch maps to the highest index. Example: width
      // 300, 5 steps, x=40 gives raw 0, which mirrors to 4. An x past the right edge gives raw 5,
      // which mirrors to -1 and clamps to 0.
      return Math.max(0, Math.min(this.mirrorIndex(rawIndex), this.stepsCount - 1));
   }

   private final void handleTouch(MotionEvent event) {
      if (this.onItemSelectedListener != null) {
         // With 0 steps this still returns 0, which is why the size check below is needed.
         int touchedIndex = this.positionToIndex(event.getX());
         // Reports only when the touched step differs and the touched step is in range and
         // enabled. The selection is not changed here, so until setSelected is called every move
         // over another step reports again.
         if (touchedIndex != this.selectedIndex && touchedIndex < this.enabledStates.size()) {
            Object enabled = this.enabledStates.get(touchedIndex);
            if ((Boolean)enabled) {
               StepSelector.OnItemSelectedListener listener = this.onItemSelectedListener;
               listener.onItemSelected(touchedIndex);
            }
         }
      }

   }

   // Steps are laid out from right to left.
   private final int mirrorIndex(int index) {
      // With 5 steps, 0 maps to 4, 2 to 2 and 4 to 0. Applying the mapping twice gives back the
      // original index.
      return this.stepsCount - 1 - index;
   }

   private final void setup(Context context) {
      AppUtils utils = AppUtils.INSTANCE;
      Context viewContext = this.getContext();
      this.paddingPx = utils.dpToPx(viewContext, this.paddingDp);
      utils = AppUtils.INSTANCE;
      viewContext = this.getContext();
      this.smallRadiusPx = utils.dpToPx(viewContext, this.smallRadiusDp);
      utils = AppUtils.INSTANCE;
      viewContext = this.getContext();
      this.denseRadiusPx = utils.dpToPx(viewContext, this.denseRadiusDp);
      // Uses the small size until setStepsCount chooses one for the actual count.
      this.dotRadiusPx = this.smallRadiusPx;
      utils = AppUtils.INSTANCE;
      viewContext = this.getContext();
      this.strokeWidthPx = utils.dpToPx(viewContext, this.strokeWidthDp);
      Paint enabled = new Paint();
      this.enabledPaint = enabled;
      enabled.setStyle(Paint.Style.STROKE);
      enabled = this.enabledPaint;
      enabled.setColor(ContextCompat.getColor(context, R.color.indicator_enabled));
      enabled = this.enabledPaint;
      enabled.setStrokeWidth((float)this.strokeWidthPx);
      enabled = this.enabledPaint;
      enabled.setAntiAlias(true);
      this.disabledPaint = new Paint();
      Paint paint = this.disabledPaint;
      paint.setStyle(Paint.Style.STROKE);
      paint = this.disabledPaint;
      paint.setColor(ContextCompat.getColor(context, R.color.indicator_disabled));
      paint = this.disabledPaint;
      paint.setStrokeWidth((float)this.strokeWidthPx);
      paint = this.disabledPaint;
      paint.setAntiAlias(true);
      this.activePaint = new Paint();
      paint = this.activePaint;
      // Only this paint fills. The enabled and disabled paints use STROKE and draw rings.
      paint.setStyle(Paint.Style.FILL_AND_STROKE);
      paint = this.activePaint;
      paint.setColor(ContextCompat.getColor(context, R.color.indicator_enabled));
      paint = this.activePaint;
      paint.setStrokeWidth((float)this.strokeWidthPx);
      paint = this.activePaint;
      paint.setAntiAlias(true);
   }

   public final void setStepEnabled(int index, boolean isEnabled) {
      // Valid only after setStepsCount has sized the list. The view does not redraw here, so the
      // change shows on the next invalidate, for example from setSelected.
      if (index < 0 || index >= this.stepsCount) {
         throw new IllegalArgumentException("Invalid enabled index: " + index + ", max: " + this.stepsCount);
      } else {
         this.enabledStates.set(index, isEnabled);
      }
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (this.stepsCount > 0) {
         // Slots span the width minus the padding on both sides, and x is measured from the right.
         // Example: width 316, padding 8, 5 steps gives part 60. Step 0 is centred at 316-8-30 =
         // 278 and step 4 at 316-8-270 = 38.
         float part = (float)(this.getWidth() - this.paddingPx * 2) / (float)this.stepsCount;

         for(int i = 0; i < this.stepsCount; ++i) {
            // Relies on the list holding stepsCount entries, which setStepsCount guarantees.
            Object enabled = this.enabledStates.get(i);
            if ((Boolean)enabled) {
               if (this.selectedIndex == i) {
                  float centerX = (float)this.getWidth() - (float)this.paddingPx - ((float)i * part + part / (float)2);
                  float centerY = (float)(this.getHeight() / 2);
                  // The filled selected dot uses the padding size as its radius, so it is larger
                  // than the rings.
                  float radius = (float)this.paddingPx;
                  Paint paint = this.activePaint;
                  canvas.drawCircle(centerX, centerY, radius, paint);
               } else {
                  float centerX = (float)this.getWidth() - (float)this.paddingPx - ((float)i * part + part / (float)2);
                  float centerY = (float)(this.getHeight() / 2);
                  float radius = (float)this.dotRadiusPx;
                  Paint paint = this.enabledPaint;
                  canvas.drawCircle(centerX, centerY, radius, paint);
               }
            } else {
               float centerX = (float)this.getWidth() - (float)this.paddingPx - ((float)i * part + part / (float)2);
               float centerY = (float)(this.getHeight() / 2);
               float radius = (float)this.dotRadiusPx;
               Paint paint = this.disabledPaint;
               canvas.drawCircle(centerX, centerY, radius, paint);
            }
         }
      }

   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. The result comes from View's default
      // handling, so later moves arrive only if that handling consumes the down event, for example
      // when the view is clickable.
      int action = event.getAction();
      if (action != 0) {
         if (action == 2) {
            this.handleTouch(event);
         }
      } else {
         this.handleTouch(event);
      }

      return super.onTouchEvent(event);
   }

   public final void setOnItemSelectedListener(StepSelector.OnItemSelectedListener onItemSelectedListener) {
      this.onItemSelectedListener = onItemSelectedListener;
   }

   /**
    * Does not check the range or the enabled state, and does not call the listener.
    */
   public final void setSelected(int selectedIndex) {
      this.selectedIndex = selectedIndex;
      this.invalidate();
   }

   public final void setStepsCount(int stepsCount) {
      if (stepsCount < 0) {
         throw new IllegalArgumentException("stepsCount cannot be < 0");
      } else {
         this.stepsCount = stepsCount;
         this.enabledStates.clear();

         for(int i = 0; i < stepsCount; ++i) {
            this.enabledStates.add(false);
         }

         // Counts below 10 use the 6dp radius and larger counts use 4dp. Example: 12 steps gives
         // 4dp dots.
         this.dotRadiusPx = stepsCount < 10 ? this.smallRadiusPx : this.denseRadiusPx;
         this.invalidate();
      }
   }

   public interface OnItemSelectedListener {
      void onItemSelected(int index);
   }
}
