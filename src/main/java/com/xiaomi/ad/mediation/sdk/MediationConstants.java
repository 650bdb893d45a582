/*
 * Holds shared constants for the mediation code: two StringKey wrappers, three string keys, a null
 * NO_VALUE, and a timeout and retry count taken from MediationDefaults, where the timeout is
 * thirty times TIMEOUT_UNIT.
 */
package com.xiaomi.ad.mediation.sdk;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class MediationConstants {

    public static final String NO_VALUE = null;

    public static final StringKey PRIMARY_KEY = new StringKey(StringDecryptor.decryptString(new byte[]{}, 177));
    public static final StringKey SECONDARY_KEY = new StringKey(StringDecryptor.decryptString(new byte[]{}, 229));

    public static final int DEFAULT_TIMEOUT = MediationDefaults.TIMEOUT_UNIT * 30;
    public static final int DEFAULT_RETRY = MediationDefaults.RETRY_COUNT;

    public static final String CONFIG_KEY = StringDecoder.decryptString(new byte[]{}, 20);
    public static final String EVENT_KEY = StringDecoder.decryptString(new byte[]{}, 248);
    public static final String SDK_KEY = StringDecoder.decryptString(new byte[]{}, 180);
}
