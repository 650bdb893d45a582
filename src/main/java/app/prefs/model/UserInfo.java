/*
 * A name and code pair whose toString puts a decrypted label before each value, a quote after it
 * and a closing brace at the end.
 */
package app.prefs.model;

import app.crypto.strings.StringDecoder;

public class UserInfo {

    public String name;
    public String code;

    @Override
    public String toString() {
        return StringDecoder.decryptString(new byte[]{},200) + name + '\'' +
                StringDecoder.decryptString(new byte[]{},117) + code + '\'' +
                '}';
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
