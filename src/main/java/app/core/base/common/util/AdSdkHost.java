package app.core.base.common.util;

/** Hidden-string runtime for text values: gives the value back as it is; it decodes nothing. */
public class AdSdkHost {

    public static String readXmlValue(String input) {
        return input;
    }
}
