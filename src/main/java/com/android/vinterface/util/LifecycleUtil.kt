/*
 * Supplies the Context held by the SDK manager singleton, which the other utilities pass into SDK
 * calls.
 */
package com.android.vinterface.util

import android.content.Context
import app.sdk.bootstrap.SdkManager

object LifecycleUtil {
    @JvmStatic
    fun getContext(): Context {
        return SdkManager.getInstance().context
    }
}
