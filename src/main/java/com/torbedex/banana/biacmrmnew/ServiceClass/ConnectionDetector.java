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
        // Index 0 is mobile and 1 is Wi-Fi; a network still connecting already counts as
        // available.
        if (connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
                || connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTING
                || connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTING
                || connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {

            status=true;

        } else if (connec.getNetworkInfo(0).getState() == NetworkInfo.State.DISCONNECTED
                || connec.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED) {
            status=false;

        }
        return status;
    }

}
