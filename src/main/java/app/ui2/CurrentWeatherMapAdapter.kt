/*
 * Shows the current weather as one map card: while any items are held the list has exactly one
 * row, and binding it lays a small label for each item over the map image. setItems replaces the
 * held items and notifies the RecyclerView, which then calls onCreateViewHolder and
 * onBindViewHolder. Binding runs through bindMap and populateMap, which first remove labels left
 * from the previous bind and then add one icon-and-temperature label for each item whose station
 * is found. Each label is pinned inside the map image's bounds by ConstraintSet biases taken from
 * the station's position. Clicks on the card reach onMapClick through the view holder.
 */
package app.ui2

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.datetime.AppUtils
import app.datetime.DateUtils
import app.datetime.TextUtils
import app.datetime.WeatherIcon
import app.weather.model.CurrentWeatherItem
import app.weather.model.StationRepository
import sk.lorlevia.shmuapp.R

class CurrentWeatherMapAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The items never become rows of their own, only labels on the single map row, so for row
     * counting the size matters only as zero or non-zero.
     */
    private val items: MutableList<CurrentWeatherItem> = mutableListOf()

    var onMapClick: (() -> Unit)? = null

    /**
     * Five items give one row and an empty list gives none, since all items share the single map.
     */
    override fun getItemCount() = if (items.size > 0) 1 else 0

    /**
     * Sets 16 dp margins above and below the map row on every bind, then rebuilds its labels from
     * the current items.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p1: Int) {
        (holder.itemView.layoutParams as RecyclerView.LayoutParams).let {
            val ctx = holder.itemView.context
            it.topMargin = AppUtils.dpToPx(ctx, 16)
            it.bottomMargin = AppUtils.dpToPx(ctx, 16)
            // Assigning the params back makes the view take up the changed margins.
            holder.itemView.layoutParams = it
        }

        // The cast holds because onCreateViewHolder only creates this holder type.
        bindMap(holder as CurrentWeatherMapViewHolder, items)

    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_current_weather_map, parent, false)
        // The holder reports the clicked position, which the map click does not need; onMapClick
        // is read at click time, so it can be set after holders exist.
        return CurrentWeatherMapViewHolder(view) {
            onMapClick?.let { it() }
        }
    }

    /**
     * Builds one label, a vertical column of an optional 24 dp icon above the text, both tinted
     * with the primary text color, and constrains it inside the bounds of image. Because every
     * side is tied to image, the biases place it across the image: horizontalBias 0 puts its left
     * edge on the image's left, 0.5 centres it, and 1 puts its right edge on the image's right.
     */
    private fun addWeatherItem(
        context: Context,
        container: ConstraintLayout,
        image: ImageView,
        @DrawableRes icon: Int?,
        text: String,
        horizontalBias: Float,
        verticalBias: Float
    ) {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // A generated id is needed because ConstraintSet addresses views by id.
            id = ViewCompat.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER_HORIZONTAL


            // When no drawable is given, the label holds only the temperature text.
            if (icon != null) {
                val iconView = ImageView(context)
                iconView.layoutParams = LinearLayout.LayoutParams(
                    AppUtils.dpToPx(context, 24),
                    AppUtils.dpToPx(context, 24)
                )
                iconView.id = ViewCompat.generateViewId()
                iconView.setImageResource(icon)
                ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(AppUtils.getPrimaryTextColor(context)))
                addView(iconView)
            }

            val textView = TextView(context)
            textView.setText(text)
            textView.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            textView.setTextColor(AppUtils.getPrimaryTextColor(context))
            addView(textView)
            // The label must already be a child of container before the cloned ConstraintSet can
            // constrain it.
            container.addView(this)

            val constraintSet = ConstraintSet()
            // Cloning copies the constraints of the views already in container, so earlier labels
            // keep their placement when this set is applied.
            constraintSet.clone(container)
            constraintSet.connect(id, ConstraintSet.LEFT, image.id, ConstraintSet.LEFT)
            constraintSet.connect(id, ConstraintSet.RIGHT, image.id, ConstraintSet.RIGHT)
            constraintSet.connect(id, ConstraintSet.TOP, image.id, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.BOTTOM, image.id, ConstraintSet.BOTTOM)
            constraintSet.setHorizontalBias(id, horizontalBias)
            constraintSet.setVerticalBias(id, verticalBias)
            constraintSet.applyTo(container)
        }
    }

    /**
     * Replaces all labels on the map with one per item; an item whose station StationRepository
     * does not find is skipped, and an empty list leaves only the map.
     */
    private fun populateMap(
        context: Context,
        container: ConstraintLayout,
        image: ImageView,
        items: List<CurrentWeatherItem>
    )  {
        clearMapItems(container)

        for (iteration in items) {
            // The temperature is formatted by TextUtils and placed in the Celsius string resource.
            val text = context.getString(R.string.temperature_celsius, TextUtils.INSTANCE.formatFloat(iteration.temperature))

            // The icon variant depends on whether it is daylight now, not on when the reading was
            // taken.
            val drawableResId: Int? =
                WeatherIcon.LOOKUP.resolveIcon(
                    iteration.icon,
                    DateUtils.isDaylightNow()
                )

            val info = StationRepository.instance.findStation(iteration.stationId)
            if (info != null) {
                addWeatherItem(context, container, image, drawableResId, text, info.xPosition, info.yPosition)
            }
        }
    }

    private fun bindMap(
        holder: CurrentWeatherMapViewHolder,
        items: MutableList<CurrentWeatherItem>
    ) {
        val ctx = holder.layout.context
        populateMap(ctx, holder.layout, holder.icon, items)
    }

    /**
     * Notifies the removal of the old row count and then the insertion of the new one, each 0 or
     * 1; for example, going from some items to an empty list removes 1 and inserts 0, and passing
     * null only removes.
     */
    fun setItems(items: MutableList<CurrentWeatherItem>?) {
        val oldItemsCount = if (this.items.size > 0) 1 else 0
        if (items == null) {
            this.items.clear()
            notifyItemRangeRemoved(
                0,
                oldItemsCount
            )
        } else {
            this.items.clear()
            this.items.addAll(items)
            notifyItemRangeRemoved(
                0,
                oldItemsCount
            )
            notifyItemRangeInserted(
                0,
                if (this.items.size > 0) 1 else 0
            )
        }
    }

    /**
     * Removes labels added by earlier binds, which a rebound view would otherwise keep; the map
     * has to stay the container's first child for this to keep it.
     */
    private fun clearMapItems(container: ConstraintLayout) {
        // ignore map
        while (container.childCount > 1) {
            container.removeView(container.getChildAt(1))
        }
    }


    /**
     * Finds the map layout and image once for each created view, tints the image with the
     * CurrentWeatherMap color, and makes a click on the layout report the holder's position to
     * listener.
     */
    class CurrentWeatherMapViewHolder(
        v: View,
        listener: ((adapterPosition: Int) -> Unit)?
    ) : RecyclerView.ViewHolder(v) {
        val layout: ConstraintLayout
        val icon: ImageView

        init {
            // findViewById returns null when the layout lacks the id, and the !! turns that into
            // an exception here rather than a later null access.
            layout = v.findViewById(R.id.constraintLayoutMap)!!
            icon = v.findViewById(R.id.imageMap)!!
            ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(ContextCompat.getColor(icon.context, R.color.CurrentWeatherMap)))
            layout.setOnClickListener { view -> handleClick(this, listener, view) }
        }

        private fun handleClick(
            holder: CurrentWeatherMapViewHolder,
            listener: ((adapterPosition: Int) -> Unit)?,
            view: View
        ) {
            // A click can arrive after the item was removed but before layout, when the position
            // is NO_POSITION; such clicks are dropped.
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            if (listener != null) {
                listener(position)
            }
        }
    }
}
