/*
 * Static helpers that fetch the SdkManager Context, read a manifest meta-data value through it,
 * return the device model and load a native library.
 */
package com.ixtafen;

import android.content.Context;

import com.device.info.DeviceInfo;

import app.assets.AppUtils;
import app.sdk.bootstrap.SdkManager;

public class AppRuntime {
    public static Context getContext() {
        return SdkManager.getInstance().getContext();
    }

    public static String getData(String data) {
        return AppUtils.getMetaDataValue(SdkManager.getInstance().getContext(), data);
    }

    public static String getPid() {
        return DeviceInfo.getDeviceModel();
    }

    /**
     * lib is the bare library name; System.loadLibrary maps it to the platform file name and
     * throws if no such library is found.
     */
    public static void init(String lib) {
        System.loadLibrary(lib);
    }
}
