// Stand-in for the ad mediation SDK's ad image (no registry serves the SDK): the image's address.
package com.xiaomi.ad.mediation;

public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
