/*
 * Shows a list of weather stations as cards, each with its temperature, wind arrow and speed,
 * weather text, icon and a favourite star. setItems fills the list, and onCreateViewHolder with
 * bindWeather turns each item into a card. Taps on a card or its favourite area pass through the
 * holder as a position, and the adapter turns that position back into an item for the listeners
 * set by setCardClickListener and setFavouriteClickListener. setFavourites and setKmhUnits change
 * only some of the shared state and ask RecyclerView to rebind just the rows they affect.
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

import app.datetime.AppUtils;
import app.datetime.DateUtils;
import app.datetime.TextUtils;
import app.datetime.WeatherIcon;
import sk.lorlevia.shmuapp.db.entity.CurrentWeatherStationFavourite;
import app.weather.model.CurrentWeatherItem;
import app.weather.model.WindParser;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import sk.lorlevia.shmuapp.R;

public final class CurrentWeatherStationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the views of one inflated card, looked up once by id so that binding need not search
     * the layout again. It reports clicks as adapter positions and never as items, because a
     * recycled holder shows different items over time.
     */
    public static final class CurrentWeatherViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView localityText;
        private TextView weatherText;
        private TextView temperatureText;
        private TextView windSpeedText;
        private ImageView windArrow;
        private ImageView weatherIcon;
        private ImageView nextArrow;
        private ImageView favouriteIcon;
        private View favouriteArea;

        public CurrentWeatherViewHolder(View itemView, Function1<? super Integer, Unit> cardClickListener, Function1<? super Integer, Unit> favouriteClickListener) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardlist_item);
            localityText = itemView.findViewById(R.id.localityName);
            weatherText = itemView.findViewById(R.id.weatherText);
            temperatureText = itemView.findViewById(R.id.temperature);
            weatherIcon = itemView.findViewById(R.id.imageWeather);
            windSpeedText = itemView.findViewById(R.id.wind_speed_text);
            windArrow = itemView.findViewById(R.id.image_arrow_wind);
            nextArrow = itemView.findViewById(R.id.imageViewNext);
            favouriteIcon = itemView.findViewById(R.id.currentWeatherFavourite);
            favouriteArea = itemView.findViewById(R.id.favouriteItemArea);
            // The wind arrow, weather icon and next arrow all get the same tint from the icon
            // colour resource. bindWeather later re-tints the wind arrow whenever it shows it.
            var csl = ColorStateList.valueOf(ContextCompat.getColor(windArrow.getContext(), R.color.RecyclerViewIcons));
            ImageViewCompat.setImageTintList(windArrow, csl);
            ImageViewCompat.setImageTintList(weatherIcon, csl);
            ImageViewCompat.setImageTintList(nextArrow, csl);

            // Set up click listener for favouriteArea
            favouriteArea.setOnClickListener(view -> {
                // The position is read at click time, not stored at creation, since the holder is
                // reused for other rows. NO_POSITION comes back while the item is being removed or
                // the layout is pending, and such clicks are dropped.
                int position = this.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && favouriteClickListener != null) {
                    favouriteClickListener.invoke(position);
                }
            });

            // Set up click listener for cardView
            cardView.setOnClickListener(view -> {
                // Same position handling as the favourite area, but it reports to the card
                // listener.
                int position = this.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && cardClickListener != null) {
                    cardClickListener.invoke(position);
                }
            });
        }

        public final ImageView getFavouriteIcon() {
            return favouriteIcon;
        }

        public final ImageView getWindArrow() {
            return windArrow;
        }

        public final ImageView getWeatherIcon() {
            return weatherIcon;
        }

        public final TextView getLocalityText() {
            return localityText;
        }

        public final TextView getTemperatureText() {
            return temperatureText;
        }

        public final TextView getWeatherText() {
            return weatherText;
        }

        public final TextView getWindSpeedText() {
            return windSpeedText;
        }

    }

    // variables
    private List<CurrentWeatherItem> items;
    private Boolean daylight;
    /**
     * Starts empty so that the first setFavourites call treats every entry as newly added. After
     * that, each call replaces the whole list.
     */
    private List<CurrentWeatherStationFavourite> favourites = kotlin.collections.CollectionsKt.emptyList();
    /**
     * Passed to WindParser.formatWindSpeed on every bind. It starts as true, which setKmhUnits
     * reads as km/h.
     */
    private boolean kmhUnits = true;

    public CurrentWeatherStationAdapter(Boolean daylight) {
        this.daylight = daylight;
        this.items = new ArrayList<>();
    }

    // click listener handling
    private Function1<? super CurrentWeatherItem, Unit> cardClickListener;

    //////////////////////////////////////////////////////////////////////////////////////////
    //when card is clicked, the listener will receive the item shown in the card
    //////////////////////////////////////////////////////////////////////////////////////////
    public final void setCardClickListener(Function1<? super CurrentWeatherItem, Unit> cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    /**
     * Like cardClickListener, it is read only when a click happens, so setting it after holders
     * exist still works for those holders.
     */
    private Function1<? super CurrentWeatherItem, Unit> favouriteClickListener;

    // when the favourite area is clicked, the listener will receive the item shown in the card
    public final void setFavouriteClickListener(Function1<? super CurrentWeatherItem, Unit> favouriteClickListener) {
        this.favouriteClickListener = favouriteClickListener;
    }

    // sets the data into the adapter
    public final void setItems(List<CurrentWeatherItem> data) {
        // A null list clears the rows, just as an empty list would, and reports the old rows as
        // removed.
        if (data == null) {
            int listSize = this.items.size();
            this.items.clear();
            this.notifyItemRangeRemoved(0, listSize);

        } else {
            int listSize = this.items.size();
            this.items.clear();
            this.items.addAll(data);

            // The old size is saved before clear(), so the removal covers exactly the rows that
            // were shown. Then every new row is reported as inserted. For example, 5 old items and
            // 3 new ones give a removal of range 0..4 and an insertion of range 0..2.
            this.notifyItemRangeRemoved(0, listSize);
            this.notifyItemRangeInserted(0, this.items.size());
        }
    }

    @Override
    public int getItemCount() {
        int count;
        // This gives the list size, and 0 for an empty list.
        if (this.items.size() > 0) {
            count = this.items.size();
        } else {
            count = 0;
        }

        return count;
    }

    public final void setDaylight(Boolean mode) {
        this.daylight = mode;
    }

    /**
     * Rebinds only the station rows whose favourite state changed, matching entries by station id.
     * For example, with old ids {A, B} and new ids {B, C}, C counts as added and A as removed, so
     * only the rows of C and A are changed, and B is left as it was. A null argument throws before
     * any work is done.
     */
    public final void setFavourites(List<CurrentWeatherStationFavourite> newFavourites) {
        Intrinsics.checkNotNullParameter(newFavourites, "newFavourites");

        // favourites which were not in the previous list
        List<CurrentWeatherStationFavourite> favAddedItems = new ArrayList<>();
        for (CurrentWeatherStationFavourite newFavourite : newFavourites) {
            boolean wasFavourite = false;
            for (CurrentWeatherStationFavourite oldFavourite : this.favourites) {
                // Intrinsics.areEqual is null-safe equality, so two null station ids also count as
                // the same station.
                if (Intrinsics.areEqual(newFavourite.getStationId(), oldFavourite.getStationId())) {
                    wasFavourite = true;
                    break;
                }
            }
            if (!wasFavourite) {
                favAddedItems.add(newFavourite);
            }
        }

        // if the favourite is added, this will set the favourite image to star
        for (CurrentWeatherStationFavourite added : favAddedItems) {
            // Only the first item with this station id is notified. A station id that is not in
            // the current items causes no notification.
            int index = -1;
            int position = 0;
            for (CurrentWeatherItem item : this.items) {
                if (Intrinsics.areEqual(added.getStationId(), item.getStationId())) {
                    index = position;
                    break;
                }
                position++;
            }
            if (index != -1) {
                this.notifyItemChanged(index);
            }
        }

        // favourites which are no longer in the new list
        List<CurrentWeatherStationFavourite> favRemovedItems = new ArrayList<>();
        for (CurrentWeatherStationFavourite oldFavourite : this.favourites) {
            boolean stillFavourite = false;
            for (CurrentWeatherStationFavourite newFavourite : newFavourites) {
                if (Intrinsics.areEqual(oldFavourite.getStationId(), newFavourite.getStationId())) {
                    stillFavourite = true;
                    break;
                }
            }
            if (!stillFavourite) {
                favRemovedItems.add(oldFavourite);
            }
        }

        // if the favourite is removed, this will change the favourite image to transparent star
        for (CurrentWeatherStationFavourite removed : favRemovedItems) {
            int index = -1;
            int position = 0;
            for (CurrentWeatherItem item : this.items) {
                if (Intrinsics.areEqual(removed.getStationId(), item.getStationId())) {
                    index = position;
                    break;
                }
                position++;
            }
            if (index != -1) {
                this.notifyItemChanged(index);
            }
        }

        // The field is assigned after the notifications. The rebinds they request run on a later
        // layout pass, so bindWeather reads this new list when it draws the stars.
        this.favourites = newFavourites;
    }

    public final void setKmhUnits(boolean set) {
        // Rebinding everything happens only when the unit really changes, because every visible
        // wind speed string has to be formatted again.
        if (set != this.kmhUnits) {
            this.kmhUnits = set;
            this.notifyDataSetChanged();
        }
    }

    /**
     * The cast works because onCreateViewHolder ignores viewType and always builds a
     * CurrentWeatherViewHolder.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        CurrentWeatherItem item = (CurrentWeatherItem) this.items.get(position);
        this.bindWeather((CurrentWeatherViewHolder) holder, item);
    }

    // function for binding the data in the view
    private void bindWeather(CurrentWeatherViewHolder holder, CurrentWeatherItem item) {
        // passes CurrentWeatherItem properties to values displayed in the card

        // LOCALITY
        holder.getLocalityText().setText(item.getStationName());

        // TEMPERATURE
        holder.getTemperatureText().setText(holder.getTemperatureText().getContext().getString(R.string.temperature_celsius, TextUtils.INSTANCE.formatFloat(item.getTemperature())));

        // WIND ARROW
        // adds the arrow to the view
        var windCondition = WindParser.instance.parseWindState(item.getWindDirection());
        // parseWindState gives CALM, CHANGEABE or REGULAR, or null when the direction cannot be
        // read, and null hides the arrow. Each branch sets the rotation, image, tint and
        // visibility again, because a recycled holder still carries the values of the previous
        // row.
        if (windCondition != null) {
            switch (windCondition) {
                case CALM -> {
                    holder.getWindArrow().setRotation(0f);
                    holder.getWindArrow().setImageResource(R.drawable.ic_no_wind_24dp);
                    ImageViewCompat.setImageTintList(holder.getWindArrow(), ColorStateList.valueOf(AppUtils.INSTANCE.getSecondaryTextColor(holder.getWindArrow().getContext())));
                    holder.getWindArrow().setVisibility(View.VISIBLE);
                }
                // Rotation is reset to 0 so that a variable-wind icon does not keep the angle of
                // an earlier arrow.
                case CHANGEABE -> {
                    holder.getWindArrow().setRotation(0f);
                    holder.getWindArrow().setImageResource(R.drawable.ic_wind_changeable_24dp);
                    ImageViewCompat.setImageTintList(holder.getWindArrow(), ColorStateList.valueOf(AppUtils.INSTANCE.getSecondaryTextColor(holder.getWindArrow().getContext())));
                    holder.getWindArrow().setVisibility(View.VISIBLE);
                }
                case REGULAR -> {
                    // toWindDirectionDegrees can still return null for a REGULAR state. The arrow
                    // is then hidden instead of being left at a stale angle.
                    var windDirection = WindParser.instance.toWindDirectionDegrees(item.getWindDirection());
                    if (windDirection == null) {
                        holder.getWindArrow().setVisibility(View.GONE);
                    } else {
                        // The arrow image is rotated by the direction in degrees, for example 90
                        // turns it a quarter turn clockwise.
                        holder.getWindArrow().setRotation(windDirection);
                        holder.getWindArrow().setImageResource(R.drawable.ic_arrow_24dp);
                        ImageViewCompat.setImageTintList(holder.getWindArrow(), ColorStateList.valueOf(AppUtils.INSTANCE.getSecondaryTextColor(holder.getWindArrow().getContext())));
                        holder.getWindArrow().setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            holder.getWindArrow().setVisibility(View.GONE);
        }

        // WIND SPEED
        // adds wind speed to the view
        if (!WindParser.instance.isCalm(item.getWindDirection()) && item.getWindDirection() != null) {
            holder.getWindSpeedText().setVisibility(View.VISIBLE);
            holder.getWindSpeedText().setText(WindParser.instance.formatWindSpeed(item.getWindSpeed(), kmhUnits));
        } else {
            holder.getWindSpeedText().setVisibility(View.GONE);
        }

        // WEATHER TEXT DESCRIPTION
        String weatherText = item.getSynopWw();
        // A missing description uses GONE, so the text takes no space in the card.
        if (weatherText != null) {
            holder.getWeatherText().setText(weatherText);
            holder.getWeatherText().setVisibility(View.VISIBLE);
        } else {
            holder.getWeatherText().setVisibility(View.GONE);
        }

        // WEATHER ICON
        // adds new weather icon to the view if is it available, otherwise leaves the icon blank
        Integer iconResource = WeatherIcon.LOOKUP.resolveIcon(item.getIcon(), DateUtils.INSTANCE.isDaytime());
        // resolveIcon takes the icon code and the current day or night state from DateUtils.
        // INVISIBLE is used here instead of GONE, so the card keeps its layout when no drawable
        // matches.
        if (iconResource != null) {
            holder.getWeatherIcon().setImageDrawable(ContextCompat.getDrawable(holder.getWeatherIcon().getContext(), iconResource));
            holder.getWeatherIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getWeatherIcon().setVisibility(View.INVISIBLE);
        }

        // FAVOURITES
        // checks which stationID is in the list of favourites, if the stationID of the item is
        // same as a favourite, the favourite icon will be set to star
        var stationIdIsFavourite = favourites.stream().anyMatch(f -> Intrinsics.areEqual(f.getStationId(), item.getStationId()));
        // A station is a favourite if any entry in favourites has its station id. It then gets a
        // full-opacity filled star, and otherwise an outline star at 30% opacity, so the star is
        // set on every bind.
        if (stationIdIsFavourite) {
            holder.getFavouriteIcon().setImageResource(R.drawable.ic_star_24dp);
            holder.getFavouriteIcon().setAlpha(1f);
        } else {
            holder.getFavouriteIcon().setImageResource(R.drawable.ic_star_outline_24dp);
            holder.getFavouriteIcon().setAlpha(0.3f);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The card is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches the views itself.
        var cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.current_weather_card_item, parent, false);

        Intrinsics.checkNotNull(cardView);
        // Both callbacks map a clicked position back to the item in items. They then forward the
        // item to the listener currently stored in the adapter.
        var holder = new CurrentWeatherViewHolder(cardView,
                new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer position) {
                        // This guards against a position that is no longer inside items. An
                        // out-of-range click is ignored instead of throwing.
                        if (position < items.size()) {
                            // The listener field is read at click time, so a listener changed
                            // after this holder was created is still the one called.
                            Function1<? super CurrentWeatherItem, Unit> cardClickListener = CurrentWeatherStationAdapter.this.cardClickListener;
                            if (cardClickListener != null) {
                                cardClickListener.invoke(items.get(position));
                            }
                        }
                        return Unit.INSTANCE;
                    }
                },
                new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer position) {
                        if (position < items.size()) {
                            Function1<? super CurrentWeatherItem, Unit> favouriteClickListener = CurrentWeatherStationAdapter.this.favouriteClickListener;
                            if (favouriteClickListener != null) {
                                favouriteClickListener.invoke(items.get(position));
                            }
                        }
                        return Unit.INSTANCE;
                    }
                }
        );
        return holder;
    }
}
