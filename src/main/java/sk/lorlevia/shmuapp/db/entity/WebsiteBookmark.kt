package sk.lorlevia.shmuapp.db.entity

/**
 * Row of websiteBookmark (userStore.db): a bookmarked page of the website screen.
 */
class WebsiteBookmark {
    var id: Int = 0
    var title: String? = null
    var url: String? = null
}
