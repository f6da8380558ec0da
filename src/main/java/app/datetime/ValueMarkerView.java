/*
 * Chart marker that shows the highlighted entry's Y value, formatted by TextUtils, in the layout's
 * content_text view, and sits centered above the touched point.
 */
package app.datetime;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import kotlin.jvm.internal.Intrinsics;
import sk.lorlevia.shmuapp.R;

public final class ValueMarkerView extends MarkerView {
    private final TextView valueView;

    public ValueMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        View contentView = this.findViewById(R.id.content_text);
        this.valueView = (TextView) contentView;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        TextView textView = this.valueView;
        TextUtils textUtils = TextUtils.INSTANCE;
        Intrinsics.checkNotNull(e);
        // Text is set before the superclass refresh so that refresh works with the new value.
        textView.setText(textUtils.formatFloat(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height; integer division drops the odd
        // pixel, so a width of 101 gives -50.
        return new MPPointF((float) (-(this.getWidth() / 2)), (float) (-this.getHeight()));
    }


}
