/*
 * Checks that the autocomplete view, once given an adapter, filters with an empty constraint
 * whatever text is typed into it. The adapter's own filter records the constraint it receives and
 * releases a latch. The test thread waits on that latch, because performFiltering runs off the
 * calling thread, and only then reads the recorded value.
 */
package sk.lorlevia.shmuapp.customAutocomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomAutoCompleteViewTest {
    @Test
    public void typedTextFiltersWithAnEmptyConstraint() throws Exception {
        CountDownLatch filtered = new CountDownLatch(1);
        // A one-element array lets the anonymous filter write back to the test. String.valueOf
        // stores "null" for a null constraint, so the final "" check tells an empty constraint
        // apart from a missing one.
        String[] constraint = {null};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("Bratislava", "Kosice")) {
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence text) {
                        constraint[0] = String.valueOf(text);
                        filtered.countDown();
                        return new FilterResults();
                    }

                    @Override
                    protected void publishResults(CharSequence text, FilterResults results) {}
                };
            }
        };
        CustomAutoCompleteView view = new CustomAutoCompleteView(RuntimeEnvironment.getApplication(), null);
        view.setAdapter(adapter);
        // Checked before typing, so the filtering that follows is known to be allowed by the view
        // and not skipped.
        assertTrue(view.enoughToFilter());
        view.setText("Ko");
        // Fails after five seconds if performFiltering is never reached.
        assertTrue(filtered.await(5, TimeUnit.SECONDS));
        assertEquals("", constraint[0]);
    }
}
