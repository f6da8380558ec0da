/*
 * Draws the station markers for the cluster manager. Each single station is shown with one shared
 * dot bitmap. Clusters use a single colour whatever their size, and groups smaller than the
 * minimum cluster size are drawn as separate station markers.
 */
package app.map;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import kotlin.jvm.internal.Intrinsics;

import sk.lorlevia.shmuapp.R;

import app.datetime.BitmapUtils;

public final class StationClusterRenderer extends DefaultClusterRenderer {
    private final Context context;
    private final GoogleMap map;
    private final ClusterManager clusterManager;
    private final BitmapDescriptor descriptor;

    public StationClusterRenderer(Context context, GoogleMap map, ClusterManager clusterManager) {
        super(context, map, clusterManager);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(map, "map");
        Intrinsics.checkNotNullParameter(clusterManager, "clusterManager");
        this.context = context;
        this.map = map;
        this.clusterManager = clusterManager;

        // The bitmap is decoded once per renderer and reused for every item marker; checkNotNull
        // throws if the drawable cannot be loaded.
        Bitmap image = BitmapUtils.INSTANCE.loadDrawable(context, R.drawable.station_location_dot);
        Intrinsics.checkNotNull(image);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(image);
        Intrinsics.checkNotNullExpressionValue(descriptor, "fromBitmap(...)");
        this.descriptor = descriptor;

        // Groups of fewer than 9 nearby stations are drawn as separate markers instead of one
        // cluster bubble.
        setMinClusterSize(9);
    }

    @Override
    protected int getColor(int clusterSize) {
        return ContextCompat.getColor(context, R.color.station_color);
    }

    protected void applyItemOptions(StationClusterItem item, MarkerOptions markerOptions) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(markerOptions, "markerOptions");

        // The superclass step runs first so its default options are applied; the icon set after it
        // overrides any default icon.
        super.onBeforeClusterItemRendered(item, markerOptions);
        markerOptions.icon(this.descriptor);
    }

    @Override
    public void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
        // The cast assumes every item in this manager is a StationClusterItem, which holds for the
        // items added by MapController.
        applyItemOptions((StationClusterItem) item, markerOptions);
    }
}
