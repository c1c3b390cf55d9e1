/*
 * Stand-in for the Google Maps SDK (play-services-maps, not on the class path): a camera move made
 * by CameraUpdateFactory, either to a position or to fit a bounds with a padding in pixels.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** New target, or null to keep the current one. */
    final LatLng target;
    /** New zoom, or NaN to keep the current one. */
    final float zoom;
    /** Bounds to fit, or null. */
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera position this update gives, starting from the current one, for a map of the given
     * size in pixels.
     */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds != null) {
            double lonSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            double latSpan = GoogleMap.mercatorY(bounds.northeast.latitude) - GoogleMap.mercatorY(bounds.southwest.latitude);
            double w = Math.max(1, width - 2 * padding);
            double h = Math.max(1, height - 2 * padding);
            // World width in pixels at zoom z is 256 * 2^z; pick the largest zoom where the bounds fit.
            double zoomX = lonSpan <= 0 ? GoogleMap.MAX_ZOOM : log2(w * 360.0 / (256.0 * lonSpan));
            double zoomY = latSpan <= 0 ? GoogleMap.MAX_ZOOM : log2(h * 360.0 / (256.0 * latSpan));
            float z = (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, Math.min(zoomX, zoomY)));
            return new CameraPosition(bounds.getCenter(), z);
        }
        LatLng t = target != null ? target : current.target;
        float z = Float.isNaN(zoom) ? current.zoom : zoom;
        return new CameraPosition(t, z);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
