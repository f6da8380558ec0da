/*
 * Wraps the list of station records that Gson fills from a JSON "features" array. Equality,
 * hashing and text form all delegate to that list.
 */
package sk.lorlevia.shmuapp.utils;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import sk.lorlevia.shmuapp.dto.PrecipitationStationData;

public final class PrecipitationData {
   /**
    * Maps the JSON key "features" onto this field during Gson deserialization.
    */
   @SerializedName("features")
   private List<PrecipitationStationData> stationData;

   public PrecipitationData(List<PrecipitationStationData> stationData) {
      this.stationData = stationData;
   }

   public final List<PrecipitationStationData> getStationData() {
      return this.stationData;
   }

   public final void setStationData(List stationData) {
      this.stationData = stationData;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof PrecipitationData)) {
         return false;
      }
      PrecipitationData data = (PrecipitationData) other;
      // Objects.equals compares the lists element by element, and treats two null lists as equal.
      if (!Objects.equals(this.stationData, data.stationData)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      return this.stationData.hashCode();
   }

   @Override
   public String toString() {
      return "PrecipitationData(stationData=" + this.stationData + ")";
   }
}
