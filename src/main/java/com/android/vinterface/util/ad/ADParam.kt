package com.android.vinterface.util.ad

import app.ads.overlay.AdItem

/** An ad item as the Kotlin bridge hands it to a [FakeAdapter]. */
class ADParam(private val adItem: AdItem) {
    fun getADParams(): AdItem = adItem
}
