package com.torbedex.banana.biacmrmnew.ServiceClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector
{
    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    /**
     * connectionchecking return true if any network available
     **/
    public boolean isConnectionAvailable() {
        // Stays false unless mobile or Wi-Fi is connected or connecting, so suspended or unknown
        // states also report no network.
        boolean status=false;
        ConnectivityManager connec = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network still connecting already counts as available. A device without one of them,
        // such as a Wi-Fi-only tablet, has no info for it, and that network counts as unknown.
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
                wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State mobileState = mobile == null ? NetworkInfo.State.UNKNOWN : mobile.getState();
        NetworkInfo.State wifiState = wifi == null ? NetworkInfo.State.UNKNOWN : wifi.getState();
        if (mobileState == NetworkInfo.State.CONNECTED
                || mobileState == NetworkInfo.State.CONNECTING
                || wifiState == NetworkInfo.State.CONNECTING
                || wifiState == NetworkInfo.State.CONNECTED) {

            status=true;

        } else if (mobileState == NetworkInfo.State.DISCONNECTED
                || wifiState == NetworkInfo.State.DISCONNECTED) {
            status=false;

        }
        return status;
    }

}
