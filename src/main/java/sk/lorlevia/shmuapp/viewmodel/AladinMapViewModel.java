/*
 * Backs a map screen. It keeps the current CameraPosition2 and a pending-refresh flag as plain
 * fields, which survive configuration changes but are not observable. A selected-index event lets
 * the screen react to selection. The method getMeteogramsLiveData exposes an observable query of
 * all records from the database DAO.
 */
package sk.lorlevia.shmuapp.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.datetime.SingleLiveEvent;

import app.geo.model.CameraPosition2;

import sk.lorlevia.shmuapp.db.CalbevexDatabase;

public final class AladinMapViewModel extends ViewModel {
   private final CalbevexDatabase database;
   private final SingleLiveEvent selectedIndexLiveData;
   private CameraPosition2 currentItem;
   private boolean pendingRefresh;

   public AladinMapViewModel(CalbevexDatabase db) {
      super();
      this.database = db;
      this.selectedIndexLiveData = new SingleLiveEvent();
   }

   public final CameraPosition2 getCurrentItem() {
      return this.currentItem;
   }

   public final SingleLiveEvent getSelectedIndexLiveData() {
      return this.selectedIndexLiveData;
   }

   /**
    * The DAO is queried on every call and nothing is cached here, so callers should observe one
    * returned instance.
    */
   public final LiveData getMeteogramsLiveData() {
      LiveData meteograms = this.database.getCalbevexDao().observeAll();
      return meteograms;
   }

   public final boolean isPendingRefresh() {
      return this.pendingRefresh;
   }

   /**
    * Uses setValue, so it must be called on the main thread.
    */
   public final void setSelectedIndex(Integer selectedIndex) {
      this.selectedIndexLiveData.setValue(selectedIndex);
   }

   public final void setCurrentItem(CameraPosition2 currentItem) {
      this.currentItem = currentItem;
   }

   public final void setPendingRefresh(boolean pendingRefresh) {
      this.pendingRefresh = pendingRefresh;
   }
}
