package app.crypto.strings;

import app.core.base.common.util.AdSdkHost;

public class StringDecryptor {

    public static String decrypt(String input) {
        return AdSdkHost.readXmlValue(input);
    }
}
