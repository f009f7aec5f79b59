/*
 * Reads the device model, and the manufacturer and device name joined by one space, from Build.
 */
package com.elrolix.vehiclerps.utils;

import android.os.Build;

public class CheckDeviceDetails {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.DEVICE;
    }
}
