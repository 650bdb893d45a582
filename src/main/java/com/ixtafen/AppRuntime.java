package com.ixtafen;

import android.content.Context;

import com.device.info.DeviceInfo;

import sdk.core.platform.support.tools.DataReader;
import sdk.core.platform.app.context.AppContextHolder;

public class AppRuntime {
    public static Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }

    public static String getData(String data) {
        return DataReader.readValue(AppContextHolder.getInstance().getContext(), data);
    }

    public static String getPid() {
        return DeviceInfo.getDeviceModel();
    }

    public static void init(String lib) {
        System.loadLibrary(lib);
    }
}
