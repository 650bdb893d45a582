/*
 * Exposes static entry points that each fetch the SocialManager singleton and forward their
 * arguments to one of its methods, returning its result unchanged where it has one, so callers
 * never need an instance of either class. No method here checks, converts or stores any argument;
 * the int type value goes straight through to SocialManager. It also declares native static
 * methods whose bodies come from a native library bound through JNI, so their names and parameter
 * lists must match the symbols that library exports.
 */
package com.account.bridge;

import com.Oo.oo.social.SocialManager;

import java.util.HashMap;

/**
 * Static bridge that forwards calls to {@link SocialManager}. The native
 * methods at the bottom are implemented in native code and keep their
 * names for JNI binding.
 */
public final class AccountBridge {

    /**
     * All five arguments, including the names array, are handed to askPeopleForSomething in the
     * same order they arrive.
     */
    public static void askPeopleForSomething2(
            final int adapterId,
            final String names[],
            final String sth,
            final String gid,
            final int type
    ) {
        SocialManager.getInstance()
                .askPeopleForSomething(adapterId, names, sth, gid, type);
    }

    /**
     * Returns whatever map getLoginResult produces for type, so a null or empty result reaches the
     * caller as is.
     */
    public static HashMap<String, String> getLoginResult2(final int type) {
        return SocialManager.getInstance().getLoginResult(type);
    }

    public static HashMap<String, String> getUserInfo2(final int type) {
        return SocialManager.getInstance().getUserInfo(type);
    }

    public static void invite2(final HashMap<String, String> map) {
        SocialManager.getInstance().invite(map);
    }

    /**
     * Takes the same map shape as invite2 and returns SocialManager.inviteEnable's answer for it.
     */
    public static boolean isInviteEnabled(final HashMap<String, String> map) {
        return SocialManager.getInstance().inviteEnable(map);
    }

    /**
     * Each boolean query here simply returns SocialManager's answer for the given type with no
     * caching, so repeated calls always ask the singleton again.
     */
    public static boolean isInited2(final int type) {
        return SocialManager.getInstance().isInited(type);
    }

    public static boolean isLogined2(final int type) {
        return SocialManager.getInstance().isLogined(type);
    }

    public static boolean isSupportSocialAgent2(final int type) {
        return SocialManager.getInstance().isSupportSocialAgent(type);
    }

    public static void launchMiniProgram(
            final int type,
            final String originalId,
            final String switchUrl
    ) {
        SocialManager.getInstance()
                .launchMiniProgram(type, originalId, switchUrl);
    }

    public static void launchPage2(
            final int type,
            final String pageName,
            final String param
    ) {
        SocialManager.getInstance()
                .launchPage(type, pageName, param);
    }

    /**
     * Uses the two-argument login overload with a mode; login2 below calls the one-argument
     * overload with only type.
     */
    public static void loginWithMode(
            final int type,
            final int mode
    ) {
        SocialManager.getInstance().login(type, mode);
    }

    public static void login2(final int type) {
        SocialManager.getInstance().login(type);
    }

    public static void logout2(final int type) {
        SocialManager.getInstance().logout(type);
    }

    public static void openApp(final int type) {
        SocialManager.getInstance().openApplication(type);
    }

    /**
     * The map is passed as the same reference, so later changes the caller makes to it are visible
     * to whatever SocialManager keeps.
     */
    public static void setUserInfo2(
            final int type,
            final HashMap<String, String> map
    ) {
        SocialManager.getInstance().setUserInfo(
                type,
                map
        );
    }

    /**
     * option is forwarded unchanged to updateUserInfo alongside type.
     */
    public static void updateUserInfo2(final int type, final int option) {
        SocialManager.getInstance().updateUserInfo(type, option);
    }

    public static void share2(final HashMap<String, String> map) {
        SocialManager.getInstance().share(map);
    }

    /***************** native methods start.**********************/
    public static native void rcUM(
            final int adapterId,
            final HashMap<String, String> params
    );

    /**
     * Calling any of these native methods before the library that defines them is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void NWYfIJ(final HashMap<String, String> map);

    public static native void JJughWkFyH(
            final int adapterId,
            final int status
    );

    public static native void rdEWAlEdxcW(final HashMap<String, String> params);

    public static native void nfOMmd(
            final int adapterId,
            final HashMap<String, String> params
    );

    public static native void vUhATGBTDKHjlPlP(final HashMap<String, String> params);

    public static native void yobYIjjAk(
            final int adapterId,
            final HashMap<String, String> params
    );

    public static native void FWDztSVXfkZi(
            final int adapterId,
            final HashMap<String, String> params
    );

    public static void placeholder() {

    }
}
