package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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
import java.util.List;

import app.forecast.NewsItem;
import sk.lorlevia.shmuapp.R;
import warnings.WarningPeriod;

/** The warnings list and the website's bookmark list, drawn in a real RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private RecyclerView layOut(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    @Test
    public void warningAdapterShowsOneCardPerWarningWithProgressOnlyWhileActive() {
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
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Warnings", ((TextView) row.findViewById(R.id.bookmark_title)).getText().toString());
        row.findViewById(R.id.bookmark_delete).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(1, deleted.size());
        assertSame(second, deleted.get(0));
        assertEquals(1, opened.size());
        assertSame(first, opened.get(0));
    }
}
