package sk.lorlevia.shmuapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelLazy;

import app.collections.DefaultConstructorMarker;
import app.collections.Intrinsics;
import app.collections.Lambda;
import app.collections.Reflection;

import app.ui.AladinMapFragment;

import functions.Function1;

import sk.lorlevia.shmuapp.viewmodel.AladinMapViewModel;

import lang.Lazy;
import lang.Unit;

/**
 * Hosts the map fragment and returns the chosen locality index to the activity that started it.
 */
public final class AladinMapActivity extends AladinMapBaseActivity {

    public static final Companion Companion = new Companion(null);

    /**
     * The ViewModel is created lazily on the first getValue and scoped to this activity's store. A
     * null extras producer falls back to the activity's default creation extras.
     */
    private final Lazy viewModelDelegate = new ViewModelLazy(
        Reflection.b(AladinMapViewModel.class),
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

        // Checks the content container first, so a fragment restored after recreation is not added
        // a second time.
        if (getSupportFragmentManager().f0(android.R.id.content) == null) {
            getSupportFragmentManager().n()
                .b(android.R.id.content, new AladinMapFragment())
                .i();
        }

        final class SelectedIndexHandler extends Lambda implements Function1 {
            SelectedIndexHandler() {
                super(1);
            }

            /**
             * A null selection is ignored. Otherwise the index is returned under "aladinlocality"
             * with result -1 (RESULT_OK), and the screen closes.
             */
            public final void onIndexSelected(Integer locality) {
                if (locality != null) {
                    Intent intent = new Intent().putExtra("aladinlocality", locality.intValue());
                    Intrinsics.e(intent, "putExtra(...)");
                    AladinMapActivity.this.setResult(-1, intent);
                    AladinMapActivity.this.finish();
                }
            }

            @Override
            public Object invoke(Object object) {
                onIndexSelected((Integer) object);
                return Unit.a;
            }
        }

        AladinMapViewModel viewModel = getViewModel();
        viewModel.getSelectedIndexLiveData().j(this, new FunctionObserver(new SelectedIndexHandler()));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.f(item, "item");
        boolean handled;

        // The home button closes the screen without setting a result, so the caller receives no
        // locality.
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
