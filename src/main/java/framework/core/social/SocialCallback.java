package framework.core.social;

/** Receives a social agent's answer. */
public interface SocialCallback {
    void onResult(SocialResult result);
}
