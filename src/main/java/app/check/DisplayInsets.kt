/*
 * Computes a rectangle of inset pixels for the default display. getStatusBarInsets looks up a
 * dimension resource whose name, type and package come from StringDecryptor, then passes its pixel
 * offset to getRotationInsets. getRotationInsets places that amount on one edge, chosen by the
 * current rotation. Subclasses may override both open methods.
 */
package app.check

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import app.crypto.strings.StringDecoder
import app.crypto.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException

open class DisplayInsets {
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getStatusBarInsets(context: Context): Rect {
        // getIdentifier returns 0 when no resource matches, so the check below falls back to a
        // zero inset.
        val statusBarId = context.resources.getIdentifier(StringDecryptor.decryptString(byteArrayOf(), 122), 
            StringDecryptor.decryptString(byteArrayOf(), 124), 
            StringDecryptor.decryptString(byteArrayOf(), 237))
        
        return getRotationInsets(context, if (statusBarId > 0) {
            context.resources.getDimensionPixelOffset(statusBarId)
        } else 0)
    }

    /**
     * The base version always reports no cutout. The declared reflection exceptions only matter
     * for overrides.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasCutout(context: Context): Boolean = false

    // Places the inset on the edge that matches the current display rotation
    fun getRotationInsets(context: Context, height: Int): Rect {
        // A null service fails with a NullPointerException whose message is also a decrypted
        // string.
        val wm = context.getSystemService(
            StringDecoder.decryptString(byteArrayOf(), 32)
        ) ?: throw NullPointerException(
            StringDecryptor.decryptString(byteArrayOf(), 181))

        val defaultDisplay: Display = (wm as WindowManager).defaultDisplay
        
        // Rect arguments are left, top, right, bottom. For example, height 63 at ROTATION_90 gives
        // Rect(63, 0, 0, 0), an inset on the left edge. ROTATION_180 and any other value give an
        // empty Rect.
        return when (defaultDisplay.rotation) {
            Surface.ROTATION_0 -> Rect(0, height, 0, 0)
            Surface.ROTATION_90 -> Rect(height, 0, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, height, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }
}
