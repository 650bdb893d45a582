/*
 * Holds an account's uid, nickname and session id in public fields, set directly or through the
 * setters. toString prints all three, with a null field shown as null.
 */
package app.core.pay.session;

/** The signed-in game-centre account. */
public class SessionInfo {
    public String uid;
    public String nickname;
    public String sessionId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "SessionInfo{uid=" + uid + ", nickname=" + nickname + ", sessionId=" + sessionId + "}";
    }
}
