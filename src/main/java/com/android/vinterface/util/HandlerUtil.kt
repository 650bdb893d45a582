/*
 * Holds one main-thread Handler from MainThreadPoster, fetched once when the object is first used,
 * and offers it for posting delayed work.
 */
package com.android.vinterface.util

import android.os.Handler
import app.core.app.scheduler.assets.MainThreadPoster

object HandlerUtil {

    private val handler = MainThreadPoster.getHandler()

    @JvmStatic
    fun getHandler(): Handler {
        return handler
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayTime: Long) {
        // The delay is in milliseconds, as Handler.postDelayed expects.
        handler.postDelayed(runnable, delayTime)
    }

}
