/*
 * Lists text forecast days as expandable cards. setForecasts converts each TextForecastDay into a
 * Forecast and replaces the list, clearForecasts empties it, and both notify the RecyclerView of
 * the old and new counts. Binding fills a card from its Forecast and shows or hides the situation
 * text according to the item's isRead flag. A click on the card flips that flag through
 * ToggleListener and rebinds that position, so the flag held in forecasts is what decides the
 * expanded state, and it outlasts view recycling.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.datetime.AppUtils
import app.forecast.Forecast
import java.util.Date
import model.TextForecastDay
import sk.lorlevia.shmuapp.R

class TextForecastAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var lastUpdated: Date? = null
    private var summary: String? = null
    private val forecasts = mutableListOf<Forecast>()

    /**
     * Collapsing hides the situation text and shows a down arrow; expandDetails does the reverse
     * with an up arrow.
     */
    private fun collapseDetails(view: View) {
        view.findViewById<View>(R.id.txtSituationText)!!.visibility = View.GONE
        view.findViewById<ImageView>(R.id.expand_collapse_view)!!.setImageResource(R.drawable.ic_keyboard_arrow_down_24dp)
    }

    private fun expandDetails(view: View) {
        view.findViewById<View>(R.id.txtSituationText)!!.visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.expand_collapse_view)!!.setImageResource(R.drawable.ic_keyboard_arrow_up_24dp)
    }

    /**
     * Forecasts plus one when lastUpdated is set; with three forecasts and no lastUpdated the
     * count is 3.
     */
    private fun countItems(): Int {
        return forecasts.size + if (lastUpdated != null) 1 else 0
    }

    override fun getItemCount(): Int {
        return countItems()
    }

    fun clearForecasts() {
        // The count is taken before clearing so that the removal notice covers every row that was
        // shown.
        val size = countItems()
        forecasts.clear()
        lastUpdated = null
        summary = null
        notifyItemRangeRemoved(0, size)
    }

    /**
     * A day with a null date throws a NullPointerException from the !!.
     */
    fun setForecasts(data: List<TextForecastDay>) {
        val size = countItems()
        forecasts.clear()
        forecasts.addAll(
            data.map { x ->
                Forecast(
                    x.title,
                    x.text,
                    x.isHtml,
                    x.footer,
                    x.date!!,
                    false
                )
            }
        )
        // The whole old range is reported as removed and the whole new range as inserted, rather
        // than as changes to single rows.
        notifyItemRangeRemoved(0, size)
        notifyItemRangeInserted(0, countItems())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as TextForecastViewHolder
        val item = forecasts[position]
        holder.situationText.text = item.title
        // The temperature view holds the capitalized day label for the forecast date.
        holder.temperature.text = AppUtils.capitalizedDayLabel(context, item.forecastDate)
        // For alert items the summary is parsed as HTML in legacy mode, which needs a non-null
        // summary; other items show it as plain text.
        holder.forecastText.text = if (item.isAlert) HtmlCompat.fromHtml(item.summary!!, HtmlCompat.FROM_HTML_MODE_LEGACY) else item.summary
        // Each run of whitespace becomes one space, so a line break followed by two spaces between
        // words shows as a single space; a null description leaves the text null.
        holder.copyright.text = item.description?.replace("\\s+".toRegex(), " ")

        // Only items with a title can expand; without one the arrow is hidden and the details stay
        // collapsed, so a click flips the flag with no visible effect.
        if (item.title != null) {
            if (item.isRead) {
                expandDetails(holder.itemView)
            } else {
                collapseDetails(holder.itemView)
            }
            holder.expandIcon.visibility = View.VISIBLE
        } else {
            holder.expandIcon.visibility = View.GONE
            collapseDetails(holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder =
            TextForecastViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.text_forecast_card_view,
                    parent,
                    false
                ),
                object : TextForecastViewHolder.ToggleListener {
                    // Flipping isRead and rebinding the row is what expands or collapses a card,
                    // because onBindViewHolder reads the flag back.
                    override fun onToggle(position: Int) {
                        forecasts[position].isRead = !forecasts[position].isRead
                        notifyItemChanged(position)
                    }
                }
            )

    /**
     * Looks up the card's views once and passes clicks on the card to the ToggleListener with the
     * holder's current position.
     */
    class TextForecastViewHolder : RecyclerView.ViewHolder, View.OnClickListener {
        //region Holder Interface
        interface ToggleListener {
            fun onToggle(position: Int)
        }
        //endregion

        //region Properties
        private val listener: ToggleListener

        val card: CardView
        val situationText: TextView
        val temperature: TextView
        val forecastText: TextView
        val copyright: TextView
        val expandIcon: ImageView
        //endregion

        //region Constructor
        constructor(v: View, listener: ToggleListener) : super(v) {
            card = v.findViewById(R.id.card_view_text_forecast)!!
            situationText = v.findViewById(R.id.txtSituationText)!!
            temperature = v.findViewById(R.id.txtForecast)!!
            forecastText = v.findViewById(R.id.txtForecastText)!!
            copyright = v.findViewById(R.id.textViewCopyright)!!
            expandIcon = v.findViewById(R.id.expand_collapse_view)!!

            this.listener = listener

            card.setOnClickListener(this)
        }
        //endregion

        override fun onClick(view: View) {
            // Ignores clicks from other views and clicks that arrive while the holder has no
            // adapter position, such as during a removal.
            if (view.id != card.id || this.adapterPosition == RecyclerView.NO_POSITION) {
                return
            }

            listener.onToggle(this.adapterPosition)
        }
    }
}
