package com.xiaomi.ad.mediation.sdk;

/** Defaults of the mediation settings: the timeout unit (one second, in ms) and the retry count. */
public class MediationDefaults {
    public static final int TIMEOUT_UNIT = 1000;
    public static final int RETRY_COUNT = 3;
}
