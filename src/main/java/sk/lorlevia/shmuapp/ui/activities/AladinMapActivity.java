/*
 * Map screen that hosts AladinMapFragment and hands the locality the user picks back to the
 * activity that started it for a result. AladinMapViewModel comes lazily from this activity's
 * ViewModelStore. A non-null selected index sets RESULT_OK with the aladinlocality extra and
 * finishes. The home button finishes without setting a result, so the caller then sees
 * RESULT_CANCELED.
 */
package sk.lorlevia.shmuapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelLazy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.ui.AladinMapFragment;

import kotlin.jvm.functions.Function1;

import sk.lorlevia.shmuapp.viewmodel.AladinMapViewModel;

import kotlin.Lazy;
import kotlin.Unit;

public final class AladinMapActivity extends AladinMapBaseActivity {

    public static final Companion Companion = new Companion(null);

    /**
     * Resolved on the first getValue call, so the providers query the activity only once it is
     * running. Later calls return the same view model.
     */
    private final Lazy viewModelDelegate = new ViewModelLazy(
        Reflection.getOrCreateKotlinClass(AladinMapViewModel.class),
        new ViewModelStoreProvider(this),
        new DefaultFactoryProvider(this),
        new CreationExtrasProvider(null, this)
    );


    private AladinMapViewModel getViewModel() {
        return (AladinMapViewModel) viewModelDelegate.getValue();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the existing fragment into
        // android.R.id.content. Adding only when none is found keeps a second map fragment from
        // stacking on top.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AladinMapFragment())
                .commit();
        }

        final class SelectedIndexHandler extends Lambda implements Function1 {
            SelectedIndexHandler() {
                super(1);
            }

            public final void onIndexSelected(Integer locality) {
                // A null selection is ignored, and the screen stays open until a real index
                // arrives.
                if (locality != null) {
                    Intent intent = new Intent().putExtra("aladinlocality", locality.intValue());
                    Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                    AladinMapActivity.this.setResult(RESULT_OK, intent);
                    AladinMapActivity.this.finish();
                }
            }

            @Override
            public Object invoke(Object object) {
                onIndexSelected((Integer) object);
                return Unit.INSTANCE;
            }
        }

        AladinMapViewModel viewModel = getViewModel();
        // The observer is tied to this activity's lifecycle. LiveData also delivers the current
        // value when observation starts, so a selection still held by the view model after
        // recreation closes the screen again.
        viewModel.getSelectedIndexLiveData().observe(this, new FunctionObserver(new SelectedIndexHandler()));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }


    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

    }

}
