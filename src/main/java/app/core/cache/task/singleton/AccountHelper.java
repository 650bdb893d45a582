package app.core.cache.task.singleton;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the user's answer to the agreement, and tells the game through {@link #accountLevel}. */
public class AccountHelper extends Singleton {
    private static final String PREFS = "agreement";
    private static final String KEY_AGREED = "agreed";

    /** Set by the game: told when the user has agreed (release) or left without agreeing (dispose). */
    public Listener accountLevel;
    private SharedPreferences prefs;

    public interface Listener {
        void release();

        void dispose();
    }

    public static AccountHelper getInstance(Context context) {
        AccountHelper helper = (AccountHelper) Singleton.getInstance(AccountHelper.class);
        if (helper.prefs == null) {
            helper.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        return helper;
    }

    /** Records that the user agreed. */
    public void logout() {
        prefs.edit().putBoolean(KEY_AGREED, true).apply();
    }

    /** Forgets the recorded answer. */
    public void clear() {
        prefs.edit().remove(KEY_AGREED).apply();
    }
}
