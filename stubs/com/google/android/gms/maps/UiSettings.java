/*
 * Stand-in for the Google Maps SDK (play-services-maps, not on the class path): the map's UI
 * switches, kept as plain flags.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean compassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
