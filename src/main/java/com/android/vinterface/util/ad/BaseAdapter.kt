/*
 * Adapts the AdSource contract onto a FakeAdapter. Each override forwards to the matching
 * FakeAdapter method. Every call wraps its AdItem in a new ADParam, and openAD wraps its AdContext
 * in a new ADContainer. The forwarded behavior comes from the FakeAdapter passed in. init and
 * openAD also write debug lines through LogUtil.
 */
package com.android.vinterface.util.ad

import android.app.Activity

import com.android.vinterface.util.LogUtil

import app.ads.overlay.AdContext
import app.ads.overlay.AdItem
import app.ads.overlay.AdSource
import app.ads.overlay.AdSourceParam
import app.crypto.strings.StringDecoder
import app.crypto.strings.StringDecryptor

open class BaseAdapter(private val fakeAdapter: FakeAdapter) : AdSource() {

    /**
     * The log tag is decrypted once, when the adapter is constructed.
     */
    private val _TAG = StringDecryptor.decryptString(byteArrayOf(), 226)

    override fun init(activity: Activity?): Boolean {
        val result = fakeAdapter.vInit(activity)
        // The log line ends with the Boolean from vInit, which init also returns unchanged.
        LogUtil.d(_TAG, StringDecoder.decryptString(byteArrayOf(), 215) + result)
        return result
    }

    override fun getName(): String {
        return fakeAdapter.vName
    }

    override fun loadAdSource(adSourceParam: AdSourceParam?) {
        // A null adSourceParam still reaches the adapter, with a null app id.
        fakeAdapter.loadVAdSource(adSourceParam?.appId)
    }

    override fun loadAD(adParam: AdItem) {
        fakeAdapter.loadVAD(ADParam(adParam))
    }

    override fun openAD(adParam: AdItem, container: AdContext) {
        LogUtil.d(_TAG, StringDecryptor.decryptString(byteArrayOf(), 189) + adParam)
        fakeAdapter.openVAD(ADParam(adParam), ADContainer(container))
    }

    override fun checkAD(param: AdItem) {
        fakeAdapter.checkVAD(ADParam(param))
    }

    override fun closeAD(adParam: AdItem) {
        fakeAdapter.closeVAD(ADParam(adParam))
    }

    override fun onDestroy() {
        fakeAdapter.onVDestroy()
    }

    override fun onPause() {
        fakeAdapter.onVPause()
    }

    override fun clearTimeOutAd(adParam: AdItem) {
        fakeAdapter.clearTimeOutVAd(ADParam(adParam))
    }
}
