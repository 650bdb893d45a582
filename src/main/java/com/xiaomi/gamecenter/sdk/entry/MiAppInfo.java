/*
 * Parcelable holder of the game's appId and appKey plus the account set after login; the static
 * service version code lives alongside but is never parcelled.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/** The game's id and key at the game centre, and the account logged in with them. */
public class MiAppInfo implements Parcelable {
    /** The version code of the installed game-centre service, once known. */
    public static int sServiceVerCode;
    private String appId;
    private String appKey;
    /**
     * Null until setAccount runs; it is not a constructor argument, so CREATOR sets the field
     * directly after building the object.
     */
    private MiAccountInfo account;

    public MiAppInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appKey);
        // The account follows the two ids and may be null; sServiceVerCode is static and not
        // written, so the reading process keeps its own value.
        dest.writeParcelable(account, flags);
    }

    public static final Creator<MiAppInfo> CREATOR = new Creator<MiAppInfo>() {
        @Override
        public MiAppInfo createFromParcel(Parcel in) {
            // Reads appId and then appKey in argument order, matching the writes.
            MiAppInfo info = new MiAppInfo(in.readString(), in.readString());
            info.account = in.readParcelable(MiAccountInfo.class.getClassLoader());
            return info;
        }

        @Override
        public MiAppInfo[] newArray(int size) {
            return new MiAppInfo[size];
        }
    };
}
