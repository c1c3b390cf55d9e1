/*
 * Stand-in for the Google Maps SDK (play-services-maps, not on the class path): a marker icon, here the drawable/mipmap resource id it was made from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
