/*
 * Stand-in for com.google.android.gms.common.GoogleApiAvailability of Google Play services (not on
 * the class path). The map renderer stand-in in com.google.android.gms.maps is always present, so
 * the check reports SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
