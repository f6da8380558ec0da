/*
 * Relays scroll-direction requests between screens that share this view model. Requests are posted
 * into a SingleLiveEvent, and observers read it through a read-only LiveData reference to the same
 * object.
 */
package sk.lorlevia.shmuapp.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.datetime.SingleLiveEvent;

import app.calbevex.AxisPosition;

public final class AladinSharedViewModel extends ViewModel {
   private final SingleLiveEvent scrollDirectionLiveData;
   private final LiveData scrollDirection;

   public AladinSharedViewModel() {
      SingleLiveEvent liveEvent = new SingleLiveEvent();
      this.scrollDirectionLiveData = liveEvent;
      this.scrollDirection = liveEvent;
   }

   public final LiveData getScrollDirection() {
      return this.scrollDirection;
   }

   public final void requestScrollDirection(AxisPosition requestedScrollDirection) {
      // postValue can be called from any thread and delivers on the main thread. Several posts
      // before delivery keep only the last value.
      this.scrollDirectionLiveData.postValue(requestedScrollDirection);
   }
}
