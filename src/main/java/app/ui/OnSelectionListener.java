package app.ui;

/**
 * Callback that receives the selected AladinFragment.
 */
public interface OnSelectionListener {
    void onSelected(AladinFragment fragment);
}
