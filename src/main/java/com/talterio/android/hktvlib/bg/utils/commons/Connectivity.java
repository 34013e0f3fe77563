/*
 * Each call looks up the active network through getNetworkInfo, which gives null when there is no
 * context, no ConnectivityManager or no active network. isConnected and getConnectionType both
 * build on it, and getNetworkType turns the resulting enum into a short label. The operator name
 * is read on its own, from TelephonyManager, and does not depend on the network checks.
 */
package com.talterio.android.hktvlib.bg.utils.commons;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * What kind of network the device is on, from ConnectivityManager: Wi-Fi, Ethernet (FIXED), a
 * 4G (LTE or newer) or an older (3G) mobile network, or none.
 */
public class Connectivity {

    public enum ConnectionType {
        NONE, WIFI, FIXED, MOBILE3G, MOBILE4G
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static ConnectionType getConnectionType(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // A network that is present but not yet connected counts as NONE, just as a null context
        // or a missing service does.
        if (info == null || !info.isConnected()) return ConnectionType.NONE;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return ConnectionType.FIXED;
            case ConnectivityManager.TYPE_MOBILE:
                int subtype = info.getSubtype();
                // Only LTE and NR subtypes count as 4G; any other subtype, including an unknown
                // one, falls to MOBILE3G.
                return subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR
                        ? ConnectionType.MOBILE4G : ConnectionType.MOBILE3G;
            // Connected networks of any other type, such as Bluetooth or VPN, are reported as
            // NONE.
            default:
                return ConnectionType.NONE;
        }
    }

    /** "wifi", "fixed", "4g", "3g" or "none". */
    public static String getNetworkType(Context context) {
        switch (getConnectionType(context)) {
            case WIFI: return "wifi";
            case FIXED: return "fixed";
            case MOBILE4G: return "4g";
            case MOBILE3G: return "3g";
            default: return "none";
        }
    }

    /** The mobile operator's name, "" when there is none. */
    public static String getInternetServiceProviderName(Context context) {
        if (context == null) return "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager and a null operator name both end as "".
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
