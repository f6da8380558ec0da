package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.forecast.NewsItem
import sk.lorlevia.shmuapp.R

/**
 * The bookmark list of the website screen. A row click opens the bookmark, the row's delete icon
 * removes it; both go to the listener with the row's item.
 */
class BookmarkAdapter(private val listener: BookmarkListener) :
    ListAdapter<NewsItem, BookmarkAdapter.BookmarkViewHolder>(DIFF) {

    interface BookmarkListener {
        fun onBookmarkClick(item: NewsItem)
        fun onBookmarkDelete(item: NewsItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkViewHolder =
        BookmarkViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_bookmark, parent, false))

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.title
        holder.url.text = item.url
        holder.itemView.setOnClickListener { listener.onBookmarkClick(item) }
        holder.delete.setOnClickListener { listener.onBookmarkDelete(item) }
    }

    class BookmarkViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.bookmark_title)!!
        val url: TextView = v.findViewById(R.id.bookmark_url)!!
        val delete: ImageView = v.findViewById(R.id.bookmark_delete)!!
    }

    companion object {
        // rank is the bookmark's key in the website database (deleteByRank)
        private val DIFF = object : DiffUtil.ItemCallback<NewsItem>() {
            override fun areItemsTheSame(oldItem: NewsItem, newItem: NewsItem) = oldItem.rank == newItem.rank

            override fun areContentsTheSame(oldItem: NewsItem, newItem: NewsItem) =
                oldItem.title == newItem.title && oldItem.url == newItem.url
        }
    }
}
