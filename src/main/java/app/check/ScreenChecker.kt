package app.check

import android.content.Context
import android.graphics.Rect

/**
 * A brand's notch check on the display's insets: whether the screen has a notch and the insets that it takes.
 * As it is, the plain check for brands without a notch API of their own: none, and the status bar's insets.
 */
open class ScreenChecker : DisplayInsets() {

    open fun isSupported(context: Context): Boolean = hasCutout(context)

    open fun getInsets(context: Context): Rect = getStatusBarInsets(context)

    fun getRect(context: Context): Rect = getInsets(context)
}
