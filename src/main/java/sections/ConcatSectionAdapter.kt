/*
 * Presents CurrentWeatherStationAdapter's items as one row of an outer RecyclerView, where the row
 * holds an inner RecyclerView laid out as a grid with the given column count. onCreateViewHolder
 * inflates the row and sets the grid layout, and onBindViewHolder then attaches the wrapped
 * adapter, so the layout manager is in place before any items are bound. The outer list sees a
 * single item however many stations the inner adapter holds.
 */
package sections

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui2.CurrentWeatherStationAdapter
import sk.lorlevia.shmuapp.R

/**
 * Wraps CurrentWeatherStationAdapter as a single row, so the outer list treats the whole grid as one
 * section.
 */
class ConcatSectionAdapter(
    private val context: Context,
    private val itemAdapter: CurrentWeatherStationAdapter,
    private val columns: Int
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Every holder comes from onCreateViewHolder as a SectionViewHolder, so the else branch is
     * reached only if some other BaseViewHolder type is passed in.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is SectionViewHolder -> holder.bindAdapter(itemAdapter)
            else -> throw IllegalArgumentException("No viewholder to show this data, did you forgot to add it to the onBindViewHolder?")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.concat_adapter_section_layout, parent, false)
        val rview = rootView.findViewById<RecyclerView>(R.id.concatRecyclerView)!!
        // GridLayoutManager needs a column count of at least 1, and the count is fixed for the
        // life of this holder.
        rview.layoutManager = GridLayoutManager(context, columns);
        return SectionViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        // Always one row, whatever position the parent asks for; the inner adapter keeps its own
        // item count.
        return 1
    }

    /*************** View Holder Classes ****************/

    inner class SectionViewHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bindAdapter(adapter: CurrentWeatherStationAdapter) {
            itemView.findViewById<RecyclerView>(R.id.concatRecyclerView)!!.adapter = adapter
        }
    }
}
