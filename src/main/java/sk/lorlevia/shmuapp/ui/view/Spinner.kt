/*
 * Spinner that forwards item selections to a custom SelectionListener, together with a flag that
 * the listener receives as notify. The constructor registers the view as its own
 * OnItemSelectedListener. setSelectionSilently sets suppressCallback before selecting, and
 * onItemSelected forwards the flag and then resets it.
 */
package sk.lorlevia.shmuapp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner

class Spinner : AppCompatSpinner, AdapterView.OnItemSelectedListener {
    private var listener: SelectionListener? = null
    /**
     * Reset to true after each selection callback. Selections not made through
     * setSelectionSilently therefore arrive with notify true.
     */
    private var suppressCallback = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        super.setOnItemSelectedListener(this)
    }

    /**
     * Same position sets the flag true; a different one sets it false. For example, current 2 and
     * request 5 makes the next onItemSelected carry notify false.
     */
    fun setSelectionSilently(position: Int, animate: Boolean) {
        suppressCallback = position == selectedItemPosition
        setSelection(position, animate)
    }

    override fun onItemSelected(parent: AdapterView<*>, itemView: View?, position: Int, id: Long) {
        listener?.onSpinnerItemSelected(parent, itemView, position, id, suppressCallback)
        suppressCallback = true
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        listener?.onNothingSelected(parent)
    }

    /**
     * Passing null clears the listener, and both callbacks then do nothing.
     */
    fun setCustomOnItemSelectedListener(listener: SelectionListener?) {
        this.listener = listener
    }

    interface SelectionListener {
        fun onSpinnerItemSelected(parent: AdapterView<*>, itemView: View?, position: Int, id: Long, notify: Boolean)

        fun onNothingSelected(parent: AdapterView<*>)
    }
}
