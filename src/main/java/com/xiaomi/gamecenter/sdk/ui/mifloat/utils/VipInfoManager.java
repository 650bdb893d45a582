package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;

/** The logged-in player's level and VIP level (null until fetched again after a login). */
public class VipInfoManager {
    private static final VipInfoManager INSTANCE = new VipInfoManager();
    private volatile UserLevelAndVipInfo info;

    public static VipInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserLevelAndVipInfo(UserLevelAndVipInfo value) {
        info = value;
    }

    public UserLevelAndVipInfo getUserLevelAndVipInfo() {
        return info;
    }
}
