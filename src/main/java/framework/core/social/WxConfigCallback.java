package framework.core.social;

/** Waits for the social app id that the game sets. */
public interface WxConfigCallback {
    void onAppidReady(String appid);
}
