/*
 * Immutable news entry with a rank, title and url. Title and url are checked for null. Rank is
 * stored as given.
 */
package app.forecast;

import kotlin.jvm.internal.Intrinsics;

public final class NewsItem {
    /**
     * No range check is applied, so any int, including zero or negative, is accepted.
     */
    private final int rank;
    private final String title;
    private final String url;

    public NewsItem(int rank, String title, String url) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        this.rank = rank;
        this.title = title;
        this.url = url;
    }

    public final int getRank() {
        return this.rank;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }
}
