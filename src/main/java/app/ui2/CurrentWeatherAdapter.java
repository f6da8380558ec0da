/*
 * Feeds a RecyclerView of current-weather station cards, showing only the stations whose id
 * appears in the favourites list. updateStations stores the full station list and rebuilds the
 * displayed subset through filterByFavourites. updateFavourites sends per-row removal and
 * insertion notifications, then rebuilds the same subset. onCreateViewHolder wires card and star
 * taps to position callbacks that look up the displayed station and hand it to the listeners set
 * from outside. bindStation fills each card's text, wind arrow, weather icon and star state, and
 * the shared wind unit flag triggers a full rebind when it changes.
 */
package app.ui2;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.model.CurrentWeatherItem;
import app.weather.model.WindCondition;
import app.weather.model.WindParser;

import app.datetime.AppUtils;
import app.datetime.DateUtils;
import app.datetime.TextUtils;
import app.datetime.WeatherIcon;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sk.lorlevia.shmuapp.db.entity.CurrentWeatherStationFavourite;
import logging.AppLog;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import sk.lorlevia.shmuapp.R;

public final class CurrentWeatherAdapter extends RecyclerView.Adapter {
   /**
    * Every station from the last updateStations call, in the order given; updateFavourites checks
    * newly added favourites against it.
    */
   private List allStations;
   /**
    * The rows actually shown: allStations filtered to favourites, in allStations order.
    * getItemCount, binding and both tap callbacks all index into this list.
    */
   private List displayedStations;
   /**
    * Favourites are matched to stations only by station id; the list starts empty, so
    * updateStations shows nothing until favourites have been set.
    */
   private List favourites;
   private Boolean daylight;
   /**
    * Both listeners receive the tapped CurrentWeatherItem; while one is null, taps of that kind
    * are ignored.
    */
   private Function1 itemClickListener;
   private Function1 favouriteClickListener;
   private boolean kmhUnits;

   public CurrentWeatherAdapter(Boolean daylight) {
      this.daylight = daylight;
      this.allStations = new ArrayList();
      this.displayedStations = new ArrayList();
      this.favourites = CollectionsKt.emptyList();
      // km/h is the starting unit; it is passed to the wind speed formatter.
      this.kmhUnits = true;
   }

   /**
    * Holders are recycled, so each optional view is shown or hidden explicitly in both branches;
    * otherwise it would keep the previous station's text, image or visibility.
    */
   private final void bindStation(WeatherViewHolder holder, CurrentWeatherItem station) {
      holder.getLocalityName().setText(station.getStationName());
      // The temperature goes through formatFloat and is then placed into the temperature_celsius
      // string resource.
      holder.getTemperatureText().setText(holder.getTemperatureText().getContext().getString(R.string.temperature_celsius, TextUtils.INSTANCE.formatFloat(station.getTemperature())));
      if (station.getPressure() != null) {
         TextView pressureText = holder.getPressureText();
         Float pressure = station.getPressure();
         // Pressure is truncated, not rounded: 1013.8 becomes "1013 hPa".
         pressureText.setText(new StringBuilder().append(pressure != null ? Integer.valueOf((int)pressure.floatValue()) : null).append(" hPa").toString());
         holder.getPressureText().setVisibility(View.VISIBLE);
      } else {
         holder.getPressureText().setVisibility(View.GONE);
      }

      // Humidity is truncated the same way, so 64.7 shows as "64 %".
      holder.getHumidityText().setText((int)station.getHumidity() + " %");
      WindParser windParser = WindParser.instance;
      // The parsed wind state picks the arrow. Calm and changeable each get their own icon, a
      // regular direction gets a rotated arrow, and a null state hides the arrow.
      WindCondition windCondition = windParser.parseWindState(station.getWindDirection());
      if (windCondition != null) {
         switch (windCondition) {
            case CALM:
               // Rotation is reset to 0 because a recycled view may still be turned from a station
               // with regular wind.
               holder.getWindArrow().setRotation(0.0F);
               holder.getWindArrow().setImageResource(R.drawable.ic_no_wind_24dp);
               ImageViewCompat.setImageTintList(holder.getWindArrow(), ColorStateList.valueOf(AppUtils.INSTANCE.getSecondaryTextColor(holder.getWindArrow().getContext())));
               holder.getWindArrow().setVisibility(View.VISIBLE);
               break;
            case CHANGEABE:
               holder.getWindArrow().setRotation(0.0F);
               holder.getWindArrow().setImageResource(R.drawable.ic_wind_changeable_24dp);
               ImageViewCompat.setImageTintList(holder.getWindArrow(), ColorStateList.valueOf(AppUtils.INSTANCE.getSecondaryTextColor(holder.getWindArrow().getContext())));
               holder.getWindArrow().setVisibility(View.VISIBLE);
               break;
            case REGULAR:
               Integer degrees = windParser.toWindDirectionDegrees(station.getWindDirection());
               if (degrees == null) {
                  holder.getWindArrow().setVisibility(View.GONE);
                  break;
               }

               // The arrow is rotated clockwise by the parsed degrees. A regular direction that
               // yields no degrees hides the arrow instead.
               holder.getWindArrow().setRotation(degrees.intValue());
               holder.getWindArrow().setImageResource(R.drawable.ic_arrow_24dp);
               // This tint replaces the RecyclerViewIcons tint that the holder applied when it was
               // created.
               ImageViewCompat.setImageTintList(holder.getWindArrow(), ColorStateList.valueOf(AppUtils.INSTANCE.getSecondaryTextColor(holder.getWindArrow().getContext())));
               holder.getWindArrow().setVisibility(View.VISIBLE);
               break;
            default:
               break;
         }
      } else {
         holder.getWindArrow().setVisibility(View.GONE);
      }

      // Speed is shown only for a present, non-calm direction; kmhUnits is passed through to
      // choose the unit in the formatted text.
      if (!windParser.isCalm(station.getWindDirection()) && station.getWindDirection() != null) {
         holder.getWindSpeedText().setVisibility(View.VISIBLE);
         holder.getWindSpeedText().setText(windParser.formatWindSpeed(station.getWindSpeed(), this.kmhUnits));
      } else {
         holder.getWindSpeedText().setVisibility(View.GONE);
      }

      String synopText = station.getSynopWw();
      if (synopText != null) {
         holder.getWeatherText().setText(synopText);
         holder.getWeatherText().setVisibility(View.VISIBLE);
      } else {
         holder.getWeatherText().setVisibility(View.GONE);
      }

      // The icon variant depends on whether it is daylight at bind time.
      Integer iconRes = WeatherIcon.LOOKUP.resolveIcon(station.getIcon(), DateUtils.INSTANCE.isDaylightNow());
      if (iconRes != null) {
         holder.getWeatherImage().setImageDrawable(ContextCompat.getDrawable(holder.getWeatherImage().getContext(), iconRes));
         holder.getWeatherImage().setVisibility(View.VISIBLE);
      } else {
         // INVISIBLE rather than GONE keeps the icon's space, so the card layout does not shift
         // when a station has no icon.
         holder.getWeatherImage().setVisibility(View.INVISIBLE);
      }

      // Linear search by station id. A match shows a filled, opaque star; no match shows an
      // outlined star at 30% alpha.
      Object favourite = null;
      for (Object element : this.favourites) {
         if (Objects.equals(((CurrentWeatherStationFavourite)element).getStationId(), station.getStationId())) {
            favourite = element;
            break;
         }
      }

      if (favourite != null) {
         holder.getFavouriteIcon().setImageResource(R.drawable.ic_star_24dp);
         holder.getFavouriteIcon().setAlpha(1.0F);
      } else {
         holder.getFavouriteIcon().setImageResource(R.drawable.ic_star_outline_24dp);
         holder.getFavouriteIcon().setAlpha(0.3F);
      }

   }

   // Keeps only the stations that have a matching favourite.
   private final List filterByFavourites(List stations, List favouriteList) {
      // Station order is kept, and a station is added at most once even if several favourites
      // share its id, because the inner loop stops at the first match. Example: stations A, B, C
      // with favourites C and A give A, C.
      List filtered = new ArrayList();

      for (Object element : stations) {
         CurrentWeatherItem station = (CurrentWeatherItem)element;
         boolean isFavourite = false;

         for (Object favouriteElement : favouriteList) {
            if (Objects.equals(((CurrentWeatherStationFavourite)favouriteElement).getStationId(), station.getStationId())) {
               isFavourite = true;
               break;
            }
         }

         if (isFavourite) {
            filtered.add(element);
         }
      }

      return filtered;
   }

   @Override
   public int getItemCount() {
      // Counts only the displayed favourite stations, not allStations.
      return this.displayedStations.size();
   }

   /**
    * Copies the update into allStations rather than keeping the caller's list. It then refilters
    * with the current favourites and redraws every row without animation.
    */
   public final void updateStations(List update) {
      AppLog.INSTANCE.info("Replace " + update.size() + " stations in adapter");
      this.allStations.clear();
      this.allStations.addAll(update);
      List filtered = this.filterByFavourites(update, this.favourites);
      this.displayedStations.clear();
      this.displayedStations.addAll(filtered);
      this.notifyDataSetChanged();
   }

   public final void setItemClickListener(Function1 itemClickListener) {
      this.itemClickListener = itemClickListener;
   }

   public final void setDaylight(Boolean daylight) {
      this.daylight = daylight;
   }

   public final void setFavouriteClickListener(Function1 favouriteClickListener) {
      this.favouriteClickListener = favouriteClickListener;
   }

   // Notifies removals and insertions item by item so the list animates the favourite changes.
   public final void updateFavourites(List newFavorites) {
      // With no stations loaded, no rows are displayed, so the favourites are only stored and no
      // notifications are sent. The next updateStations filters with them.
      if (this.allStations.isEmpty()) {
         this.favourites = newFavorites;
         return;
      }

      // Starts from the displayed row count and follows each removal and insertion, so the range
      // change below covers every row.
      int itemsCount = this.displayedStations.size();

      // First pass: every old favourite that is missing from newFavorites loses its displayed row,
      // found by station id.
      for (Object element : this.favourites) {
         CurrentWeatherStationFavourite oldFavourite = (CurrentWeatherStationFavourite)element;
         boolean stillFavourite = false;

         for (Object newElement : newFavorites) {
            if (Objects.equals(oldFavourite.getStationId(), ((CurrentWeatherStationFavourite)newElement).getStationId())) {
               stillFavourite = true;
               break;
            }
         }

         if (!stillFavourite) {
            // The position is looked up in displayedStations, which holds the old list minus the
            // rows already removed above; a removed favourite with no displayed station sends no removal.
            int removedIndex = -1;
            int index = 0;

            for (Object stationElement : this.displayedStations) {
               if (Objects.equals(((CurrentWeatherItem)stationElement).getStationId(), oldFavourite.getStationId())) {
                  removedIndex = index;
                  break;
               }

               index++;
            }

            if (removedIndex != -1) {
               this.displayedStations.remove(removedIndex);
               this.notifyItemRemoved(removedIndex);
               itemsCount--;
            }
         }
      }

      // Second pass: a favourite counts as added only if a station with its id has been loaded and
      // the id was not in the old list.
      for (Object element : newFavorites) {
         CurrentWeatherStationFavourite newFavourite = (CurrentWeatherStationFavourite)element;
         boolean hasStation = false;

         for (Object stationElement : this.allStations) {
            if (Objects.equals(((CurrentWeatherItem)stationElement).getStationId(), newFavourite.getStationId())) {
               hasStation = true;
               break;
            }
         }

         if (hasStation) {
            boolean isNew = true;

            for (Object oldElement : this.favourites) {
               if (Objects.equals(newFavourite.getStationId(), ((CurrentWeatherStationFavourite)oldElement).getStationId())) {
                  isNew = false;
                  break;
               }
            }

            // Each addition is reported at position 0, wherever the station will end up, and the
            // range change then rebinds all rows so their contents match. Example: 3 rows, one
            // removed and one added, gives itemsCount 2 then 3, so rows 0 to 2 are rebound.
            if (isNew) {
               this.notifyItemInserted(0);
               itemsCount++;
               this.notifyItemRangeChanged(0, itemsCount);
            }
         }
      }

      // Only now are the new favourites stored and the displayed rows rebuilt from allStations,
      // which fixes their final order.
      this.favourites = newFavorites;
      this.displayedStations.clear();
      this.displayedStations.addAll(this.filterByFavourites(this.allStations, this.favourites));
   }

   public final void setKmhUnits(boolean kmhUnits) {
      // Rebinds everything only on an actual change, since the unit alters the wind speed text of
      // every row.
      if (kmhUnits != this.kmhUnits) {
         this.kmhUnits = kmhUnits;
         this.notifyDataSetChanged();
      }

   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Every holder comes from onCreateViewHolder, so the cast to WeatherViewHolder holds.
      CurrentWeatherItem station = (CurrentWeatherItem)this.displayedStations.get(position);
      this.bindStation((WeatherViewHolder)holder, station);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated against the parent for layout params but not attached; RecyclerView attaches the
      // view itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.current_weather_card_detail_item, parent, false);
      // Both callbacks recheck the position against displayedStations, because a tap can arrive
      // after the list has shrunk. They pass the station, not the index, and read the listener
      // field at tap time, so a listener set later still applies.
      Function1<Number, Unit> onCardTapped = position -> {
         if (position.intValue() < this.displayedStations.size()) {
            Function1 listener = this.itemClickListener;
            if (listener != null) {
               listener.invoke(this.displayedStations.get(position.intValue()));
            }
         }

         return Unit.INSTANCE;
      };
      Function1<Number, Unit> onFavouriteTapped = position -> {
         if (position.intValue() < this.displayedStations.size()) {
            Function1 listener = this.favouriteClickListener;
            if (listener != null) {
               listener.invoke(this.displayedStations.get(position.intValue()));
            }
         }

         return Unit.INSTANCE;
      };
      return new WeatherViewHolder(view, onCardTapped, onFavouriteTapped);
   }

   /**
    * Looks up all card views once per holder and turns taps on the card or the star area into
    * adapter positions.
    */
   public static final class WeatherViewHolder extends RecyclerView.ViewHolder {
      private final CardView cardView;
      private final TextView localityName;
      private final TextView weatherText;
      private final TextView pressureText;
      private final TextView humidityText;
      private final TextView temperatureText;
      private ImageView weatherImage;
      private final TextView windSpeedText;
      private final ImageView windArrow;
      private final ImageView nextArrow;
      private final ImageView favouriteIcon;
      private final View favouriteArea;

      public WeatherViewHolder(View v, Function1 onCardTapped, Function1 onFavouriteTapped) {
         super(v);
         this.cardView = (CardView)v.findViewById(R.id.cardlist_item);
         this.localityName = (TextView)v.findViewById(R.id.localityName);
         this.weatherText = (TextView)v.findViewById(R.id.weatherText);
         this.pressureText = (TextView)v.findViewById(R.id.currentWeatherPressureValue);
         this.humidityText = (TextView)v.findViewById(R.id.currentWeatherHumidity);
         this.temperatureText = (TextView)v.findViewById(R.id.temperature);
         this.weatherImage = (ImageView)v.findViewById(R.id.imageWeather);
         this.windSpeedText = (TextView)v.findViewById(R.id.wind_speed_text);
         this.windArrow = (ImageView)v.findViewById(R.id.image_arrow_wind);
         this.nextArrow = (ImageView)v.findViewById(R.id.imageViewNext);
         this.favouriteIcon = (ImageView)v.findViewById(R.id.currentWeatherFavourite);
         this.favouriteArea = v.findViewById(R.id.favouriteItemArea);
         // The arrow, weather icon and next arrow start with the RecyclerViewIcons tint;
         // bindStation later re-tints the wind arrow.
         ColorStateList clr = ColorStateList.valueOf(ContextCompat.getColor(this.windArrow.getContext(), R.color.RecyclerViewIcons));
         ImageViewCompat.setImageTintList(this.windArrow, clr);
         ImageViewCompat.setImageTintList(this.weatherImage, clr);
         ImageViewCompat.setImageTintList(this.nextArrow, clr);
         WeatherViewHolder holder = this;
         this.favouriteArea.setOnClickListener(view -> onFavouriteAreaClicked(holder, onFavouriteTapped, view));
         this.cardView.setOnClickListener(view -> onCardClicked(holder, onCardTapped, view));
      }

      private static final void onFavouriteAreaClicked(WeatherViewHolder holder, Function1 onFavouriteTapped, View view) {
         // getBindingAdapterPosition returns -1 while the holder has no valid position, for
         // example during removal, so such taps are dropped.
         int position = holder.getBindingAdapterPosition();
         if (position != -1 && onFavouriteTapped != null) {
            onFavouriteTapped.invoke(position);
         }

      }

      private static final void onCardClicked(WeatherViewHolder holder, Function1 onCardTapped, View view) {
         // Same guard as the star area: taps without a valid position never reach the callback.
         int position = holder.getBindingAdapterPosition();
         if (position != -1 && onCardTapped != null) {
            onCardTapped.invoke(position);
         }

      }

      public final ImageView getFavouriteIcon() {
         return this.favouriteIcon;
      }

      public final TextView getHumidityText() {
         return this.humidityText;
      }

      public final ImageView getWindArrow() {
         return this.windArrow;
      }

      public final ImageView getWeatherImage() {
         return this.weatherImage;
      }

      public final TextView getLocalityName() {
         return this.localityName;
      }

      public final TextView getPressureText() {
         return this.pressureText;
      }

      public final TextView getTemperatureText() {
         return this.temperatureText;
      }

      public final TextView getWeatherText() {
         return this.weatherText;
      }

      public final TextView getWindSpeedText() {
         return this.windSpeedText;
      }
   }
}
