package sk.lorlevia.shmuapp.customAutocomplete;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public final class CustomAutoCompleteView extends AppCompatAutoCompleteTextView {
    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Filters with an empty constraint whatever was typed, so the adapter's filter never receives
     * the user's text as a prefix.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering("", keyCode);
    }

    @Override
    public boolean enoughToFilter() {
        // will always return true, so performFiltering(CharSequence text, int keyCode) will be called
        // everytime the text input is changed
        return true;
    }
}
