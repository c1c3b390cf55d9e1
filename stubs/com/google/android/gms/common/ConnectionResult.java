/*
 * Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services (not on the
 * class path): only the SUCCESS result code that the app compares with.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
