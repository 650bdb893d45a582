// Stand-in for the ad mediation SDK's error (no registry serves the SDK).
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** The config lacks what the format needs (an activity or a container), or the ad unit is empty. */
    public static final int ERROR_CONFIG = -100;
    /** The ad could not be put on screen. */
    public static final int ERROR_RENDER = -200;

    public int errorCode;
    public int externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** The error for a load whose ad unit is empty or whose config lacks what the format needs; else null. */
    public static MMAdError check(String tagId, Object needed, String what) {
        if (tagId == null || tagId.isEmpty()) {
            return new MMAdError(ERROR_CONFIG, "empty ad unit");
        }
        return needed == null ? new MMAdError(ERROR_CONFIG, "config lacks " + what) : null;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + errorMessage + "}";
    }
}
