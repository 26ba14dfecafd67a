/*
 * Tells whether the device has an active network that is both connected and available, read from
 * ConnectivityManager's active NetworkInfo.
 */
package com.velnemex.notas.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        boolean isConnected;
        boolean isAvailable;
        boolean isAvailableTest = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            // No active network, or one that is not available, gives false.
            if (netInfo != null) {
                isConnected = netInfo.isConnected();
                isAvailable = netInfo.isAvailable();

                if (!isAvailable) {
                    isConnected = false;
                }
            } else {
                isConnected = false;
            }
            isAvailable = isConnected;
        } catch (Exception e) {
            // Any exception, such as a null service, makes the answer false.
            isAvailable = isAvailableTest;
        }
        return isAvailable;
    }
}
