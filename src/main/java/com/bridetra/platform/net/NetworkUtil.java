package com.bridetra.platform.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridetra.platform.PlatformManager;

public class NetworkUtil {
    public static final String NONE = "NONE";

    /**
     * The type name of the active network, such as "WIFI" or "MOBILE", or NONE when there is no
     * active network.
     */
    public String getConnectType() {
        // Needs PlatformManager.init to have run first. Otherwise getContext is null and this line
        // throws.
        ConnectivityManager manager = (ConnectivityManager) PlatformManager.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? NONE : info.getTypeName();
    }
}
