/*
 * Attaches adapters to a real RecyclerView, which layOut measures and lays out at a fixed size.
 * The tests then read bound view holders or record callbacks. The bookmark test records clicks
 * into two lists. The station test registers an observer that keeps a running row count and checks
 * each change notice against it.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.forecast.NewsItem;
import app.geo.model.GeoPoint;
import app.weather.model.CurrentWeatherItem;
import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherStationFavourite;
import warnings.WarningPeriod;

/** The warnings list and the website's bookmark list, drawn in a real RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * Rows are inflated through this context, so they resolve AppTheme's attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private RecyclerView layOut(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Without measure and layout the list would have no children; a 1080 by 5000 area leaves
        // room to bind every row used here, so each findViewHolderForAdapterPosition call returns
        // a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    @Test
    public void warningAdapterShowsOneCardPerWarningWithProgressOnlyWhileActive() {
        // Wind's window spans an hour either side of now (3_600_000 ms), so it is active. Rain's
        // ended an hour ago, so its progress bar must be INVISIBLE.
        long now = System.currentTimeMillis();
        WarningAdapter adapter = new WarningAdapter();
        adapter.setWarnings(new ArrayList<>(Arrays.asList(
                new WarningPeriod("wind", 3, "Wind", "Strong gusts", now - 3_600_000L, now + 3_600_000L),
                new WarningPeriod("rain", 1, "Rain", "Heavy rain", now - 7_200_000L, now - 3_600_000L))));
        RecyclerView list = layOut(adapter);

        assertEquals(2, list.getChildCount());
        WarningAdapter.WarningViewHolder active = (WarningAdapter.WarningViewHolder) list.findViewHolderForAdapterPosition(0);
        WarningAdapter.WarningViewHolder over = (WarningAdapter.WarningViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Wind", active.getTitleText().getText().toString());
        assertEquals("Strong gusts", active.getWarningText().getText().toString());
        assertEquals(View.VISIBLE, active.getDurationProgress().getVisibility());
        assertEquals("Rain", over.getTitleText().getText().toString());
        assertEquals(View.INVISIBLE, over.getDurationProgress().getVisibility());
    }

    @Test
    public void bookmarkRowOpensItsItemAndItsDeleteIconDeletesIt() {
        List<NewsItem> opened = new ArrayList<>();
        List<NewsItem> deleted = new ArrayList<>();
        BookmarkAdapter adapter = new BookmarkAdapter(new BookmarkAdapter.BookmarkListener() {
            @Override
            public void onBookmarkClick(NewsItem item) {
                opened.add(item);
            }

            @Override
            public void onBookmarkDelete(NewsItem item) {
                deleted.add(item);
            }
        });
        NewsItem first = new NewsItem(1, "Radar", "https://example.org/radar");
        NewsItem second = new NewsItem(2, "Warnings", "https://example.org/warnings");
        adapter.submitList(Arrays.asList(first, second));
        RecyclerView list = layOut(adapter);

        assertEquals(2, list.getChildCount());
        // The delete icon is clicked on the second row and the body on the first. The asserts can
        // then check that each callback gets its own row's item and that a delete click is not
        // also counted as an open.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Warnings", ((TextView) row.findViewById(R.id.bookmark_title)).getText().toString());
        row.findViewById(R.id.bookmark_delete).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(1, deleted.size());
        assertSame(second, deleted.get(0));
        assertEquals(1, opened.size());
        assertSame(first, opened.get(0));
    }

    /**
     * Every reading is fixed and unimportant here; only the id, repeated in two later string
     * arguments, tells stations apart.
     */
    private static CurrentWeatherItem station(String id) {
        return new CurrentWeatherItem(id, new Date(), 5f, "S", 2, 0f, 1013f, 4f, 70f, null, null, null, null, 1,
                id, id, new GeoPoint(48.1, 17.1));
    }

    private static List<CurrentWeatherStationFavourite> favourites(String... ids) {
        List<CurrentWeatherStationFavourite> list = new ArrayList<>();
        for (String id : ids) list.add(new CurrentWeatherStationFavourite(0, id));
        return list;
    }

    @Test
    public void favouriteChangesNotifyRowsThatExistAndEndAtTheDisplayedCount() {
        CurrentWeatherAdapter adapter = new CurrentWeatherAdapter(true);
        adapter.updateFavourites(favourites("A", "B", "C", "X"));
        adapter.updateStations(Arrays.asList(station("A"), station("B"), station("C"), station("D")));
        // A one-element array lets the anonymous observer change the running count, which starts
        // at the adapter's count before the update.
        int[] rows = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                // Each removal or change must fall within the rows that exist at that moment;
                // removals and insertions adjust rows[0] so later notices are checked against the
                // current count.
                assertTrue("removed row " + start + " of " + rows[0], start + count <= rows[0]);
                rows[0] -= count;
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                rows[0] += count;
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                assertTrue("changed rows to " + (start + count) + " of " + rows[0], start + count <= rows[0]);
            }
        });

        adapter.updateFavourites(favourites("B", "D"));

        // Two rows remain, matching B and D as the only favoured ids that have a station; X never
        // had one.
        assertEquals(2, adapter.getItemCount());
        // The tracked count must equal getItemCount, so the notices account for every row that
        // came or went.
        assertEquals(adapter.getItemCount(), rows[0]);
    }
}
