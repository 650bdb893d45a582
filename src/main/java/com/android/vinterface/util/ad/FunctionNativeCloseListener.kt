/*
 * Adapts a Kotlin lambda to AdItem.NativeCloseListener, running it on each nativeClose call.
 */
package com.android.vinterface.util.ad

import app.ads.overlay.AdItem

class FunctionNativeCloseListener(private val nativeClose: () -> Unit) : AdItem.NativeCloseListener {

    override fun nativeClose() {
        nativeClose.invoke()
    }
}
