package sections

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common holder type of the section adapters; each section brings its own subclass.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
