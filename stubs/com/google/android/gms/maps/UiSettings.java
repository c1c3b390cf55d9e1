/*
 * Stand-in for the Google Maps SDK (play-services-maps, not on the class path): the map's UI
 * switches; this map has no controls to show, so they change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }
}
