/*
 * Stand-in for the Google Maps SDK (play-services-maps, not on the class path): the callback that
 * MapView.getMapAsync hands the GoogleMap to.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
