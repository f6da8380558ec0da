package app.map;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import m9.c_2;

import sk.lorlevia.shmuapp.R;

import app.datetime.BitmapUtils;

public final class StationClusterRenderer extends o9.b_2 {
    private final Context context;
    private final GoogleMap map;
    private final c_2 clusterManager;
    private final BitmapDescriptor descriptor;

    public StationClusterRenderer(Context context, GoogleMap map, c_2 clusterManager) {
        super(context, map, clusterManager);
        ib.l_2.f(context, "context");
        ib.l_2.f(map, "map");
        ib.l_2.f(clusterManager, "clusterManager");
        this.context = context;
        this.map = map;
        this.clusterManager = clusterManager;

        // One icon is built here and reused for every station marker. The drawable must load,
        // because the bitmap goes straight into fromBitmap.
        Bitmap image = BitmapUtils.INSTANCE.loadDrawable(context, R.drawable.station_location_dot);
        ib.l_2.c(image);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(image);
        ib.l_2.e(descriptor, "fromBitmap(...)");
        this.descriptor = descriptor;

        M(9);
    }

    @Override
    protected int C(int clusterSize) {
        // Every cluster gets the same colour, whatever its size.
        return ContextCompat.getColor(context, R.color.station_color);
    }

    protected void applyItemOptions(StationClusterItem item, MarkerOptions markerOptions) {
        ib.l_2.f(item, "item");
        ib.l_2.f(markerOptions, "markerOptions");

        // The base options are applied first, so the icon set next wins over anything they set.
        super.G(item, markerOptions);
        markerOptions.icon(this.descriptor);
    }

    @Override
    public void G(m9.b_2 item, MarkerOptions markerOptions) {
        // The cast assumes the cluster manager holds only StationClusterItem; any other item type
        // throws ClassCastException.
        applyItemOptions((StationClusterItem) item, markerOptions);
    }
}
