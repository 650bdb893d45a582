/*
 * Mutable purchase description filled through setters, checked by isValid, and sent across
 * processes as a Parcelable in the fixed order: order id, product, count, user info.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** What the game buys: its order id, the product and how many, and the game's own user info. */
public class MiBuyInfo implements Parcelable {
    private String cpOrderId;
    private String productCode;
    private int count;
    private String cpUserInfo;

    /**
     * Fields start as null and 0, so a new object fails isValid until an id, a product and a
     * positive count are set.
     */
    public MiBuyInfo() {
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    /** An order needs its id and a product bought at least once. */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and empty alike, so either string missing fails; a count
        // of 1 passes, while 0 or a negative count fails; cpUserInfo is never checked and may be
        // null.
        return !TextUtils.isEmpty(cpOrderId) && !TextUtils.isEmpty(productCode) && count > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cpOrderId);
        dest.writeString(productCode);
        // count sits between the strings, so the reader must call readInt at that same position.
        dest.writeInt(count);
        dest.writeString(cpUserInfo);
    }

    public static final Creator<MiBuyInfo> CREATOR = new Creator<MiBuyInfo>() {
        @Override
        public MiBuyInfo createFromParcel(Parcel in) {
            // Fields are read straight into the new object in write order; count is taken as
            // given, so a parcel can carry a count that isValid would reject.
            MiBuyInfo info = new MiBuyInfo();
            info.cpOrderId = in.readString();
            info.productCode = in.readString();
            info.count = in.readInt();
            info.cpUserInfo = in.readString();
            return info;
        }

        @Override
        public MiBuyInfo[] newArray(int size) {
            return new MiBuyInfo[size];
        }
    };
}
