/*
 * Tracks whether a tab panel is expanded and which index is selected. The two values are held in
 * MutableLiveData and exposed as read-only LiveData. Expanded starts false and the selection
 * starts null. collapse clears both values. expandToIndex sets the index before expanding.
 * toggleExpanded flips the expanded state and then picks a matching selection value.
 */
package sk.lorlevia.shmuapp.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class AladinTabViewModel extends ViewModel {
   private final Application application;
   private final MutableLiveData expandedState;
   private final LiveData expandedLiveData;
   private final MutableLiveData selectedIndexState;
   private final LiveData selectedIndexLiveData;

   public AladinTabViewModel(Application application) {
      super();
      this.application = application;
      MutableLiveData liveData = new MutableLiveData(false);
      this.expandedState = liveData;
      this.expandedLiveData = liveData;
      liveData = new MutableLiveData(null);
      this.selectedIndexState = liveData;
      this.selectedIndexLiveData = liveData;
   }

   public final void collapse() {
      this.expandedState.setValue(false);
      this.selectedIndexState.setValue(null);
   }

   public final LiveData getExpandedLiveData() {
      return this.expandedLiveData;
   }

   public final LiveData getSelectedIndexLiveData() {
      return this.selectedIndexLiveData;
   }

   public final void expandToIndex(int index) {
      // The index is set first, so observers reacting to the expanded change already see the new
      // index.
      this.selectedIndexState.setValue(index);
      this.expandedState.setValue(true);
   }

   public final void toggleExpanded() {
      MutableLiveData expanded = this.expandedState;
      Object current = expanded.getValue();
      // getValue is non-null here because the state starts as false and every writer stores a
      // Boolean.
      expanded.setValue(!(Boolean)current);
      Boolean isExpanded = (Boolean)this.expandedState.getValue();
      if (isExpanded) {
         // -1 marks an expanded panel with no item chosen, while null marks a collapsed panel.
         this.selectedIndexState.setValue(-1);
      } else {
         this.selectedIndexState.setValue(null);
      }

   }
}
