package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.datetime.AppUtils;
import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.viewmodel.BookmarkViewModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Dialog that asks for a bookmark title. The url, the pre-filled title and the theme come only
 * from the arguments Bundle that FACTORY.newInstance builds.
 */
public final class BookmarkDialogFragment extends BookmarkDialogFragmentBase {

    public static final BookmarkDialogFactory FACTORY = new BookmarkDialogFactory(null);
    private final ua.h_2 viewModel;

    public BookmarkDialogFragment() {
        OwnerProvider ownerProvider = new OwnerProvider(this);
        // The view model store owner is this fragment itself, resolved lazily
        ua.h_2 owner = ua.i_2.b(ua.l_2.NONE, new StoreOwnerProvider(ownerProvider));
        // The store, the creation extras and the factory are all read from the same owner
        // instance.
        this.viewModel = androidx.fragment.app.a1_2.b(this, ib.z_2.b(BookmarkViewModel.class), new ViewModelStoreProvider(owner), new CreationExtrasProvider(null, owner), new ViewModelFactoryProvider(this, owner));
    }

    private final BookmarkViewModel getViewModel() {
        return (BookmarkViewModel) this.viewModel.getValue();
    }

    private final Context createThemedContext(int themeResId) {
        return new ContextThemeWrapper(getActivity(), themeResId);
    }

    /**
     * Hides the keyboard before cancelling; the typed text is discarded.
     */
    private static final void onCancelClicked$lambda$1(BookmarkDialogFragment bookmarkDialogFragment, EditText editText, DialogInterface dialogInterface, int which) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bookmarkDialogFragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editText, "$input");
        AppUtils.INSTANCE.hideKeyboard(bookmarkDialogFragment.getContext(), editText);
        dialogInterface.cancel();
    }

    /**
     * The url is the one read when the dialog was built. The title is the text as typed,
     * untrimmed, and may be empty.
     */
    private static final void onAddClicked$lambda$2(BookmarkDialogFragment bookmarkDialogFragment, String str, EditText editText, DialogInterface dialogInterface, int which) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bookmarkDialogFragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editText, "$input");
        BookmarkViewModel viewModel = bookmarkDialogFragment.getViewModel();
        kotlin.jvm.internal.Intrinsics.checkNotNull(str);
        viewModel.addBookmark(str, editText.getText().toString());
        AppUtils.INSTANCE.hideKeyboard(bookmarkDialogFragment.getContext(), editText);
        dialogInterface.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Arguments exist only when the fragment was made through FACTORY.newInstance; any other
        // construction fails here.
        if (getArguments() == null) {
            throw new IllegalArgumentException("No style was specified");
        }
        // A missing key reads as 0, because Bundle.getInt defaults to 0.
        int style = requireArguments().getInt("style_key");
        String string = requireArguments().getString("url_key");
        final EditText editText = new EditText(createThemedContext(style));
        // 1 is InputType.TYPE_CLASS_TEXT: plain text with no multi-line flag.
        editText.setInputType(1);
        editText.setText(requireArguments().getString("title_key"));
        // The EditText sits in a FrameLayout so that the margins set below are applied inside the
        // dialog.
        FrameLayout frameLayout = new FrameLayout(createThemedContext(style));
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.alert_dialog_margin);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.alert_dialog_margin);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.alert_dialog_margin);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.alert_dialog_margin);
        editText.setLayoutParams(layoutParams);
        frameLayout.addView(editText);
        // The builder and each view get their own themed wrapper, all built from the same style.
        androidx.appcompat.app.AlertDialog create = new MaterialAlertDialogBuilder(createThemedContext(style)).setTitle(R.string.bookmark_page).setView(frameLayout)
                .setNegativeButton(R.string.dialog_cancel, (dialogInterface, which) -> onCancelClicked$lambda$1(this, editText, dialogInterface, which))
                .setPositiveButton(R.string.dialog_add_confirm, (dialogInterface, which) -> onAddClicked$lambda$2(this, string, editText, dialogInterface, which))
                .create();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        return create;
    }

    public static final class BookmarkDialogFactory {
        public BookmarkDialogFactory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        private BookmarkDialogFactory() {
        }

        public final androidx.fragment.app.DialogFragment newInstance(String url, String title, int style) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
            Bundle bundle = new Bundle();
            bundle.putInt("style_key", style);
            bundle.putString("url_key", url);
            bundle.putString("title_key", title);
            BookmarkDialogFragment bookmarkDialogFragment = new BookmarkDialogFragment();
            bookmarkDialogFragment.setArguments(bundle);
            return bookmarkDialogFragment;
        }
    }
}
