// Stand-in for com.google.android.gms.common.ConnectionResult (Play services base): the app only
// names it in GoogleApiClient.OnConnectionFailedListener, which the stand-in never calls.
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {
    }
}
