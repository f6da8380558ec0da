package app.ui;

/**
 * Callback that receives an Aladin pager page (AladinTabFragment) through onDataLoaded.
 */
public interface HistoryCallback {

    void onDataLoaded(AladinTabFragment data);
}
