package com.android.vinterface.util

import android.os.Handler
import app.sdk.core.common.assets.MainThreadPoster

object HandlerUtil {

    private val handler = MainThreadPoster.configMap()

    @JvmStatic
    fun getHandler(): Handler {
        return handler
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayTime: Long) {
        handler.postDelayed(runnable, delayTime)
    }

}
