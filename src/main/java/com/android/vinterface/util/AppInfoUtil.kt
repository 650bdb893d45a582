/*
 * Reads the project id from the SDK's assets, using the Context that LifecycleUtil supplies.
 */
package com.android.vinterface.util

import app.sdk.core.common.assets.AssetsInfo

object AppInfoUtil {

    @JvmStatic
    fun get_prjid(): String {
        return AssetsInfo.getProjectId(LifecycleUtil.getContext())
    }

}
