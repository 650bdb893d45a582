/*
 * A lazily created singleton that keeps level, name and label as strings in MmkvStore under hidden
 * keys. Each getter and setter builds its own key expression. Getters return an empty string when
 * nothing is stored.
 */
package app.core.idcard.prefs;

import android.content.Context;

import app.assets.MmkvStore;
import app.crypto.strings.StringCipher;
import app.crypto.strings.StringDecoder;

public class IdCardPrefs {

    public static IdCardPrefs instance;

    public static IdCardPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new IdCardPrefs();
        }
        return instance;
    }

    public void setLevel(int level) {
        // The level is stored as decimal text: level 5 becomes "5".
        MmkvStore.putString(StringCipher.decryptString(new byte[]{},214), level + "");
    }

    public String getName() {
        return MmkvStore.getString(StringCipher.decryptString(new byte[]{},171), "");
    }

    public void setName(String name) {
        // Appending "" turns a null name into the text null, which getName then returns.
        MmkvStore.putString(StringCipher.decryptString(new byte[]{},139), name + "");
    }

    public void setLabel(String label) {
        MmkvStore.putString(StringDecoder.decryptString(new byte[]{},201), label + "");
    }

    public String getLabel() {
        return MmkvStore.getString(StringDecoder.decryptString(new byte[]{},67), "");
    }

}
