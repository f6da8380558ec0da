/*
 * Draws precipitation station markers as text bubbles that show the station's value, with a
 * background and text style chosen from that value. All cluster circles get one blue colour. A
 * single IconGenerator is reconfigured for each item in createPrecipitationIcon and then turned
 * into a bitmap, so the style and text from one item are replaced on the next.
 */
package app.map;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import app.datetime.PrecipitationIconFactory;
import app.datetime.TextUtils;
import app.marker.AnimatedIconDetails;

import kotlin.jvm.internal.Intrinsics;

import sk.lorlevia.shmuapp.R;

public final class PrecipitationMapRenderer extends DefaultClusterRenderer<WeatherStationItem> {
    private final Context context;
    private final GoogleMap googleMap;
    private final ClusterManager clusterManager;
    /**
     * Shared by all items, so its background and text appearance always reflect the last item
     * rendered.
     */
    private final IconGenerator iconGenerator;

    // <editor-fold desc="Constructor and init block">
    public PrecipitationMapRenderer(
            Context context,
            GoogleMap googleMap,
            ClusterManager<WeatherStationItem> clusterManager
    ) {
        super(context, googleMap, clusterManager);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(googleMap, "map");
        Intrinsics.checkNotNullParameter(clusterManager, "clusterManager");

        this.context = context;
        this.googleMap = googleMap;
        this.clusterManager = clusterManager;
        this.iconGenerator = new IconGenerator(context);

        // Groups with fewer than 7 stations are drawn as individual markers.
        setMinClusterSize(7);
    }
    // </editor-fold>

    @Override
    protected int getColor(int bucket) {
        // The bucket is ignored, so every cluster gets the same colour whatever its size.
        return ContextCompat.getColor(
                this.context,
                R.color.TabPrecipitationBlue
        );
    }

    @Override
    public void onBeforeClusterItemRendered(WeatherStationItem clusterItem, MarkerOptions markerOptions) {
        renderPrecipitationItem(
                (WeatherStationItem) clusterItem,
                markerOptions
        );
    }

    protected void renderPrecipitationItem(
            WeatherStationItem item,
            MarkerOptions markerOptions
    ) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(markerOptions, "markerOptions");

        // The base renderer applies its defaults first, and the icon set after it replaces the
        // default icon.
        super.onBeforeClusterItemRendered(item, markerOptions);

        markerOptions.icon(createPrecipitationIcon(item));
    }

    private BitmapDescriptor createPrecipitationIcon(WeatherStationItem item) {
        // The value alone decides the background and text style, so two stations with equal values
        // look identical.
        AnimatedIconDetails details = PrecipitationIconFactory.INSTANCE.iconForPrecipitation(
                this.context, item.getValue()
        );

        // Background and text appearance must both be set before makeIcon, because the generator
        // keeps its last settings and would otherwise draw with the previous item's style.
        this.iconGenerator.setBackground(details.getBackground());

        this.iconGenerator.setTextAppearance(this.context, details.getTextStyle());

        // The label is formatted from the same value that chose the style, so the text and colour
        // always agree.
        return BitmapDescriptorFactory.fromBitmap(
            this.iconGenerator.makeIcon(
                    TextUtils.INSTANCE.formatDouble(item.getValue())
            )
        );
    }

}
