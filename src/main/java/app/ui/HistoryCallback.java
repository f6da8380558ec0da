package app.ui;

/**
 * Callback that receives a loaded HistoryState through onDataLoaded.
 */
public interface HistoryCallback {

    void onDataLoaded(HistoryState data);
}
