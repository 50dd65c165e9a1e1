package com.bridetra.platform.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alsatro.utils.SettingUtils;
import com.bridetra.platform.PlatformManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class AppUtil {
    /**
     * The manifest meta-data that names the channel the app was published through.
     */
    public static final String CHANNEL_KEY = "CHANNEL";

    /**
     * The versionName of the app, or null when the package can't be read.
     */
    public static String getGameVersion() {
        Context context = PlatformManager.getInstance().getContext();
        try {
            // Flags 0: only basic fields such as versionName are needed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getChannel() {
        // null when the manifest has no CHANNEL meta-data.
        return SettingUtils.getMetaDataValue(CHANNEL_KEY, PlatformManager.getInstance().getContext());
    }

    /**
     * The first IPv4 address of this device that is not a loopback address, or "" when there is
     * none.
     */
    public static String getIpAddress() {
        try {
            // The first match in the system's interface order wins. Wi-Fi is not preferred over
            // mobile, and IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Also returned after a SocketException, so callers never get null.
        return "";
    }
}
