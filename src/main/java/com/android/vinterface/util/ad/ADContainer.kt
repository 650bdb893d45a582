/*
 * Wraps an AdContext, forwarding view insertion by type and reading its activity on each access.
 */
package com.android.vinterface.util.ad

import android.app.Activity
import android.view.View

import app.ads.overlay.AdContext

class ADContainer(var container: AdContext) {
    fun addADView(view: View, type: String) {
        container.addView(view, type)
    }

    val activity: Activity
        get() = container.activity
}
