/*
 * Mutable holder for a rectangle's four edges plus its width and height, with a toString that
 * joins the edges into one string.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class FloatRect {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int left;
    public int right;
    public int top;
    public int bottom;
    /**
     * Width and height are stored separately and never derived from the edges here, so callers
     * must keep them consistent; ReattachRunnable reads width and height directly to size the
     * float view.
     */
    public int width;
    public int height;

    @Override
    public String toString() {
        // toString first defers to PatchProxy; when the result is supported, that result is
        // returned as is.
        PatchProxyResult patchProxyResult = PatchProxy
                .proxy(new Object[0],
                        this,
                        changeQuickRedirect,
                        false,
                        1200,
                        new Class[0],
                        String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        } else {
            // Otherwise the text is built from decoded separators with the values in the order
            // left, top, right, bottom; width and height are not included.
            return StringDecoder.decryptString(new byte[]{}, 193) + left + StringDecryptor.decryptString(new byte[]{}, 137)
                    + top + StringDecoder.decryptString(new byte[]{}, 53) + right
                    + StringDecryptor.decryptString(new byte[]{}, 76) + bottom + "}";
        }
    }
}
