/*
 * Works out whether an activity's screen has a notch and which part of its visible window lies
 * clear of it. On Android P and later, both answers come from the platform DisplayCutout in the
 * decor view's root window insets. On O and O_MR1 they come from a helper chosen by device brand,
 * and below O no notch or inset is reported. getSafeArea starts from the visible display frame and
 * shrinks each side by the inset found. Root insets exist only once the decor view is attached, so
 * earlier calls see no cutout.
 */
package app.check

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import android.view.View
import android.view.Window
import android.view.WindowInsets

import androidx.annotation.RequiresApi

import java.util.Locale

import app.crypto.strings.StringDecoder
import app.crypto.strings.StringDecryptor
import kotlin.jvm.JvmStatic

object CutoutInsets {

    val brand: String
        get() = Build.BRAND

    // Picks a vendor-specific notch helper for devices without the P cutout API.
    val brandHelper: ScreenChecker
        /**
         * A new helper is built on every read, so getBrandNotchRect keeps it in a local to use it
         * twice.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        get() {
            // Locale.ROOT keeps the uppercasing independent of the device language.
            val brand = CutoutInsets.brand.uppercase(Locale.ROOT)
            // Branches first on the uppercased brand's hash, then confirms with string equality; a
            // hash match whose text differs, or any other brand, gets a plain ScreenChecker.
            return when (brand.hashCode()) {
                -1706170181 -> if (brand == StringDecryptor.decrypt(byteArrayOf(), 206)) {
                    ReflectivePropertyChecker()
                } else {
                    ScreenChecker()
                }

                2432928 -> if (brand == StringDecoder.decrypt(byteArrayOf(), 245)) {
                    ScreenInsetsReader()
                } else {
                    ScreenChecker()
                }

                2634924 -> if (brand == StringDecoder.decrypt(byteArrayOf(), 64)) {
                    SystemFeatureChecker()
                } else {
                    ScreenChecker()
                }

                2141820391 -> if (brand == StringDecoder.decrypt(byteArrayOf(), 45)) {
                    ReflectiveFlagChecker()
                } else {
                    ScreenChecker()
                }
                else -> ScreenChecker()
            }

        }

    @JvmStatic
    fun hasNotch(activity: Activity): Boolean {
        // Stays false below O.
        var ret = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ret = getDisplayCutout(activity) != null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ret = brandHelper.isSupported(activity)
        }
        return ret
    }

    @JvmStatic
    fun getSafeArea(activity: Activity): Rect {
        val safeArea = getVisibleFrame(activity)
        val insets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getCutoutRect(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getBrandNotchRect(activity)
        } else {
            Rect(0, 0, 0, 0)
        }
        // Left and top insets are added and right and bottom insets subtracted, so a 1080x2280
        // frame with an 80px top inset becomes (0, 80, 1080, 2280).
        safeArea.left += insets.left
        safeArea.top += insets.top
        safeArea.right -= insets.right
        safeArea.bottom -= insets.bottom
        return safeArea
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun getBrandNotchRect(activity: Activity): Rect {
        val helper = brandHelper
        // An unsupported helper yields an empty Rect, which leaves the frame unchanged.
        return if (helper.isSupported(activity)) {
            helper.getRect(activity)
        } else {
            Rect()
        }
    }

    fun getVisibleFrame(activity: Activity): Rect {
        val visibleFrame = Rect()
        val window: Window = activity.window
        // Fills visibleFrame in place with the display area visible to this window.
        window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
        return visibleFrame
    }

    // Null while the decor view has no root window insets yet.
    @RequiresApi(api = Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val window: Window = activity.window
        val decorView: View = window.decorView
        val insets: WindowInsets? = decorView.rootWindowInsets
        return insets?.displayCutout
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    fun getCutoutRect(activity: Activity): Rect {
        // Without cutout data every inset is zero.
        val displayCutout = getDisplayCutout(activity) ?: return Rect()
        return Rect(displayCutout.safeInsetLeft, displayCutout.safeInsetTop,
                displayCutout.safeInsetRight, displayCutout.safeInsetBottom)
    }
}
