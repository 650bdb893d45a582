/*
 * Supplies no-op defaults for every call BaseAdapter forwards, so a subclass overrides only what
 * it needs. vInit reports success by default.
 */
package com.android.vinterface.util.ad

import android.app.Activity

import app.crypto.strings.StringDecoder

open class FakeAdapter {
    open val vName: String
        get() = StringDecoder.decryptString(byteArrayOf(), 135)

    open fun loadVAdSource(appId: String?) {}

    open fun vInit(activity: Activity?): Boolean {
        return true
    }

    open fun loadVAD(adParam: ADParam) {}

    open fun openVAD(adParam: ADParam, container: ADContainer) {}

    open fun checkVAD(adParam: ADParam) {}

    open fun closeVAD(adParam: ADParam) {}

    open fun onVDestroy() {}

    open fun onVPause() {}

    open fun clearTimeOutVAd(adParam: ADParam) {}
}
