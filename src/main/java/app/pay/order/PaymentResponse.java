/*
 * Holds the outcome of a payment call as public fields with accessors, and converts it to and from
 * a flat string map. The map constructor compares each entry's key against names decoded at
 * runtime and sends the value to the matching setter, parsing numbers where needed. Keys that
 * match none of those names go into extras. toMap goes the other way: it writes the numeric and
 * text fields except callback under decoded keys, then copies the valid extras on top.
 * setResultCode also rewrites the title for some codes, so the order in which setters run matters.
 */
package app.pay.order;

import com.sdk.channel.base.BasePayChannel;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

import java.util.HashMap;

public class PaymentResponse {

    /**
     * These defaults stay for any field that the source map leaves out, and toMap still writes
     * them, so an empty map turns into entries such as resultCode "-4" and scale "1.0".
     */
    public int timeout = 1;
    public int payType = 0;
    /**
     * The map constructor never reads payAttribute. In this class only copyPayInfo sets it;
     * otherwise toMap writes -1.
     */
    public int payAttribute = -1;
    public int errorCode = -1;

    public int flags = 0;
    public String message = "";
    public String redirectUrl = "";

    public int resultCode = -4;
    public String body = "";

    public String title = "";
    public String signature = "";

    public int sequence = 0;
    public float ratio = 0;
    public float scale = 1;

    public String content = "";
    public String nonce = "";
    public String callback = "";
    /**
     * Holds the map entries whose keys matched no named field, and anything added through
     * putExtra.
     */
    public HashMap<String, String> extras = new HashMap<>();

    public PaymentResponse() {
    }

    public PaymentResponse(HashMap<String, String> res) {
        for (HashMap.Entry<String, String> entry : res.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key or value are dropped before any matching.
            if (key == null || value == null)
                continue;

            // Keys are decrypted at runtime, so they are matched one by one
            if (key.equals(StringDecryptor.decryptString(new byte[]{}, 106))) {
                setNonce(value);
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 255))) {
                setBody(value);
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 138))) {
                setTitle(value);
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 194))) {
                // setResultCode may overwrite the title. HashMap iteration order is unspecified,
                // so if the map holds both a title entry and a result code of -1, -2 or -3, the
                // title that remains depends on which entry is visited last.
                setResultCode(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 234))) {
                setMessage(value);
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 53))) {
                setRedirectUrl(value);
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 26))) {
                // A value that is not a valid number makes parseInt or parseFloat throw
                // NumberFormatException. That exception ends construction, here and for the other
                // numeric keys.
                setPayType(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 103))) {
                setSequence(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 91))) {
                setRatio(Float.parseFloat(value));
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{}, 59))) {
                setContent(value);
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 160))) {
                setErrorCode(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{}, 165))) {
                setScale(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 21))) {
                setSignature(value);
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 237))) {
                setFlags(Integer.parseInt(value));
            } else if (key.equals(StringDecryptor.decryptString(new byte[]{}, 120))) {
                setTimeout(Integer.parseInt(value));
            } else {
                // Unmatched keys are kept as-is, so callers can still read them through getExtras.
                putExtra(key, value);
            }

        }
    }

    public static HashMap<String, String> toMap(final PaymentResponse response) {
        // Each call builds a new anonymous HashMap subclass filled from the response's getters at
        // that moment.
        HashMap<String, String> res = new HashMap<String, String>() {{
            String timeout = String.valueOf(response.getTimeout());
            put(StringDecoder.decryptString(new byte[]{}, 40), timeout);
            String payType = String.valueOf(response.getPayType());
            put(StringDecryptor.decryptString(new byte[]{}, 34), payType);
            put(StringDecryptor.decryptString(new byte[]{}, 225), String.valueOf(response.getPayAttribute()));
            put(StringDecryptor.decryptString(new byte[]{}, 238), String.valueOf(response.getErrorCode()));
            put(StringDecoder.decryptString(new byte[]{}, 187), String.valueOf(response.getFlags()));
            // String.valueOf turns a null message into the text "null". redirectUrl, content and
            // nonce are put as they are and can be null, because their setters keep null.
            put(StringDecoder.decryptString(new byte[]{}, 25), String.valueOf(response.getMessage()));
            String redirectUrl = response.getRedirectUrl();
            put(StringDecryptor.decryptString(new byte[]{}, 126), redirectUrl);
            put(StringDecryptor.decryptString(new byte[]{}, 235), String.valueOf(response.getResultCode()));
            String body = response.getBody();
            put(StringDecoder.decryptString(new byte[]{}, 104), body);
            put(StringDecryptor.decryptString(new byte[]{}, 249), String.valueOf(response.getTitle()));
            String signature = response.getSignature();
            put(StringDecryptor.decryptString(new byte[]{}, 125), signature);
            put(StringDecryptor.decryptString(new byte[]{}, 109), String.valueOf(response.getSequence()));
            // Floats print with a decimal point: ratio 0 becomes "0.0" and scale 1 becomes "1.0".
            put(StringDecoder.decryptString(new byte[]{}, 164), String.valueOf(response.getRatio()));
            put(StringDecryptor.decryptString(new byte[]{}, 190), String.valueOf(response.getScale()));
            String content = response.getContent();
            put(StringDecoder.decryptString(new byte[]{}, 59), content);
            String nonce = response.getNonce();
            put(StringDecoder.decryptString(new byte[]{}, 89), nonce);
        }};
        // Extras are copied after the named fields, so an extra whose key equals a decoded field
        // key replaces that field's value. Null or empty keys and null values are skipped here,
        // even though putExtra stores them.
        for (HashMap.Entry<String, String> entry : response.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null || key.equals("") || value == null)
                continue;
            res.put(key, value);
        }
        return res;
    }

    /**
     * Stores the code, then for -1, -2 or -3 replaces the title with a fixed decoded text. For
     * example, setResultCode(-2) changes the title, while setResultCode(0) keeps whatever title
     * was there, and so does the default -4.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        String title;
        switch (resultCode) {
            case -1:
                title = StringDecryptor.decryptString(new byte[]{}, 171);
                break;
            case -2:
                title = StringDecryptor.decryptString(new byte[]{}, 43);
                break;
            case -3:
                title = StringDecryptor.decryptString(new byte[]{}, 15);
                break;
            default:
                // other codes leave the title unchanged
                return;
        }
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public float getRatio() {
        return ratio;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getScale() {
        return scale;
    }

    public int getPayType() {
        return payType;
    }

    public void setBody(String body) {
        // Null becomes an empty string, as in setSignature and setTitle, so toMap never writes
        // null for these three fields.
        this.body = body == null ? "" : body;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getFlags() {
        return flags;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getContent() {
        return content;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getSequence() {
        return sequence;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    public void setSignature(String signature) {
        this.signature = signature == null ? "" : signature;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNonce() {
        return nonce;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Overwrites payType and payAttribute with the channel's values. A later setPayType call can
     * change payType again. A null channel throws NullPointerException.
     */
    public void copyPayInfo(BasePayChannel payInfo) {
        payType = payInfo.getPayType();
        payAttribute = payInfo.getPayAttribute();
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * callback is neither read from the source map nor written by toMap, so it only changes
     * through this setter.
     */
    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getSignature() {
        return signature;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Stores any key and value without checks; the filtering happens only when toMap copies
     * extras.
     */
    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    public String getBody() {
        return body;
    }
}
