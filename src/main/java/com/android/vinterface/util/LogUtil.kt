/*
 * Forwards tagged log messages to LogHelper at debug, info or warn level, with an overload that
 * also carries an exception.
 */
package com.android.vinterface.util

import app.assets.LogHelper

object LogUtil {

    @JvmStatic
    fun d(tag: String, message: String) {
        LogHelper.logDebug("$tag", message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        // This overload of e logs at warn level through logWarn.
        LogHelper.logWarn("$tag", message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        LogHelper.logInfo("$tag", message)
    }

    @JvmStatic
    fun e(tag: String, message: String, exception: Exception) {
        LogHelper.logWithThrowable("$tag", message, exception)
    }
}
