/*
 * Draws each current-weather station marker as a bitmap built from one inflated layout, which
 * holds a condition icon, an optional wind arrow with speed, and a temperature label. The
 * constructor inflates the layout once and keeps its child views. For each item,
 * createIconDescriptor rewrites those shared views and then snapshots them through the
 * IconGenerator. Icons must therefore be built one at a time, and each call overwrites every view
 * state left by the previous item. Wind is shown only for highlighted items, and the speed unit is
 * fixed when the renderer is built.
 */
package app.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import app.datetime.DateUtils;
import app.datetime.TextUtils;
import app.datetime.WeatherIcon;
import app.weather.model.CurrentWeatherItem;
import app.weather.model.WindCondition;
import app.weather.model.WindParser;

import kotlin.jvm.internal.Intrinsics;

import sk.lorlevia.shmuapp.R;

public final class CurrentWeatherClusterRenderer extends DefaultClusterRenderer {
    private final Context context;
    private final GoogleMap googleMap;
    private final ClusterManager clusterManager;
    /**
     * Copied once from the constructor, and no setter exists here, so changing units needs a new
     * renderer.
     */
    private final boolean kmhUnits;

    /**
     * Its content view is the inflated layout, so makeIcon() with no text draws whatever state the
     * four views below currently hold.
     */
    private final IconGenerator iconGenerator;
    /**
     * These four views belong to the single inflated tree and are reused for every item rendered.
     */
    private final ImageView weatherImage;
    private final ImageView windImage;
    private final TextView windSpeedText;
    private final TextView temperatureText;

    // <editor-fold desc="Constructor and init block">
    public CurrentWeatherClusterRenderer(
            Context context,
            GoogleMap map,
            ClusterManager clusterManager,
            boolean kmhUnits
    ) {
        super(context, map, clusterManager);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(map, "map");
        Intrinsics.checkNotNullParameter(clusterManager, "clusterManager");

        this.context = context;
        this.googleMap = map;
        this.clusterManager = clusterManager;
        this.kmhUnits = kmhUnits;
        this.iconGenerator = new IconGenerator(context);

        // Inflated once, without a parent; the same tree is handed to the generator at the end of
        // the constructor.
        View markerContentView = LayoutInflater.from(context).inflate(
                R.layout.layout_icon_current_weather_map, null
        );
        View weatherImageView = markerContentView.findViewById(R.id.weatherImage);
        Intrinsics.checkNotNullExpressionValue(weatherImageView, "findViewById(...)");
        this.weatherImage = (ImageView) weatherImageView;

        View windImageView = markerContentView.findViewById(R.id.windImage);
        Intrinsics.checkNotNullExpressionValue(windImageView, "findViewById(...)");
        this.windImage = (ImageView) windImageView;

        View windSpeedView = markerContentView.findViewById(R.id.text_wind_speed);
        Intrinsics.checkNotNullExpressionValue(windSpeedView, "findViewById(...)");
        this.windSpeedText = (TextView) windSpeedView;

        View temperatureView = markerContentView.findViewById(R.id.text_temperature);
        Intrinsics.checkNotNullExpressionValue(temperatureView, "findViewById(...)");
        this.temperatureText = (TextView) temperatureView;

        this.iconGenerator.setContentView(markerContentView);
        // Groups with fewer than 9 items are drawn as individual station markers rather than a
        // cluster bubble.
        setMinClusterSize(9);
    }
    // </editor-fold>

    @Override
    public void onBeforeClusterItemRendered(
            ClusterItem clusterItem,
            MarkerOptions markerOptions
    ) {
        // Every item given to this renderer must be a WeatherClusterItem; any other ClusterItem
        // type fails this cast.
        renderWeatherItem(
                (WeatherClusterItem) clusterItem,
                markerOptions
        );
    }

    protected void renderWeatherItem(
            WeatherClusterItem item,
            MarkerOptions markerOptions
    ) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(markerOptions, "markerOptions");

        // The base renderer applies its defaults first, and the icon set next replaces whatever
        // icon it chose.
        super.onBeforeClusterItemRendered(item, markerOptions);

        markerOptions.icon(
                createIconDescriptor(
                        this.context,
                        item
                )
        );
    }

    private BitmapDescriptor createIconDescriptor(Context context, WeatherClusterItem item) {
        CurrentWeatherItem weatherItem = item.getWeatherItem();
        // Day or night is taken from the current clock, not from the observation, so the variant
        // depends on when the marker is drawn; a null result means no matching icon.
        Integer resId = WeatherIcon.LOOKUP.resolveIcon(
                weatherItem.getIcon(),
                DateUtils.INSTANCE.isDaylightNow()
        );

        if (resId != null) {
            this.weatherImage.setImageResource(resId.intValue());
            this.weatherImage.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the icon's space collapses and the rest of the layout
            // closes up.
            this.weatherImage.setVisibility(View.GONE);
        }

        // Only highlighted items show wind; all others hide both the arrow and the speed text.
        if (item.isHighlighted()) {
            WindParser windParser = WindParser.instance;
            // A null state, meaning the direction could not be parsed, hides both wind views.
            WindCondition windState = windParser.parseWindState(weatherItem.getWindDirection());
            if (windState != null) {
                switch (windState) {
                    case CALM:
                        // Rotation is reset because the view is shared, and a previous REGULAR
                        // item may have left it rotated.
                        this.windImage.setRotation(0.0f);
                        this.windImage.setImageResource(R.drawable.ic_no_wind_24dp);
                        this.windImage.setVisibility(View.VISIBLE);
                        break;
                    case CHANGEABE:
                        this.windImage.setRotation(0.0f);
                        this.windImage.setImageResource(R.drawable.ic_wind_changeable_24dp);
                        this.windImage.setVisibility(View.VISIBLE);
                        break;
                    case REGULAR:
                        // A direction that parses as REGULAR but yields no degrees hides only the
                        // arrow; the speed text below is still shown.
                        Integer bearing = windParser.toWindDirectionDegrees(weatherItem.getWindDirection());
                        if (bearing == null) {
                            this.windImage.setVisibility(View.GONE);
                            break;
                        } else {
                            // Rotates the arrow drawable clockwise by the bearing, so 90 turns it
                            // a quarter turn and 180 flips it.
                            this.windImage.setRotation(bearing.intValue());
                            this.windImage.setImageResource(R.drawable.ic_arrow_24dp);
                            this.windImage.setVisibility(View.VISIBLE);
                            break;
                        }
                }
                // Runs for every non-null state, including CALM and a REGULAR direction without a
                // bearing.
                this.windSpeedText.setText(
                        windParser.formatWindSpeed(
                                weatherItem.getWindSpeed(),
                                this.kmhUnits
                        )
                );
                this.windSpeedText.setVisibility(View.VISIBLE);
            } else {
                this.windImage.setVisibility(View.GONE);
                this.windSpeedText.setVisibility(View.GONE);
            }
        } else {
            this.windImage.setVisibility(View.GONE);
            this.windSpeedText.setVisibility(View.GONE);
        }

        // kmhUnits affects only the wind speed; temperature always uses the Celsius
        // string.
        this.temperatureText.setText(
                context.getString(
                        R.string.temperature_celsius,
                        TextUtils.INSTANCE.formatFloat(weatherItem.getTemperature())
                )
        );

        // The bitmap is taken now, so later changes to the shared views do not affect this
        // marker's icon.
        return BitmapDescriptorFactory.fromBitmap(this.iconGenerator.makeIcon());
    }

}
