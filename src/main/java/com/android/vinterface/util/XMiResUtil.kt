/*
 * Exposes resource identifiers from ResourceIds as @JvmStatic properties on a singleton, so Java
 * callers can read them as static getters. Each getter reads ResourceIds again on every access and
 * caches nothing. The downloadBtnView_ properties mirror the ResourceIds fields of matching names,
 * one property per field.
 */
package com.android.vinterface.util

import kotlin.jvm.JvmStatic

import app.core.ResourceIds

object XMiResUtil {
    @JvmStatic
    val miTemplateMsg: Int
        get() = ResourceIds.templateLayout

    @JvmStatic
    val templateContainer: Int
        get() = ResourceIds.templateContainerId

    @JvmStatic
    val miAdLog: Int
        get() = ResourceIds.adLogoDrawable

    /**
     * Unlike the other properties this is an IntArray, and the same ResourceIds value is handed
     * back on each access.
     */
    @JvmStatic
    val downloadBtnView: IntArray
        get() = ResourceIds.downloadBtnViewAttrs

    @JvmStatic
    val downloadBtnView_txtColor: Int
        get() = ResourceIds.downloadBtnViewTxtColor

    @JvmStatic
    val downloadBtnView_closeSize: Int
        get() = ResourceIds.downloadBtnViewCloseSize

    @JvmStatic
    val downloadBtnView_progressBarDrawable: Int
        get() = ResourceIds.downloadBtnViewProgressBarDrawable

    @JvmStatic
    val downloadBtnView_downloadTxtColor: Int
        get() = ResourceIds.downloadBtnViewDownloadTxtColor

    @JvmStatic
    val downloadBtnView_defaultBgDrawable: Int
        get() = ResourceIds.downloadBtnViewDefaultBgDrawable

    @JvmStatic
    val downloadBtnView_closeDrawable: Int
        get() = ResourceIds.downloadBtnViewCloseDrawable

    @JvmStatic
    val downloadBtnView_changeTxtColor: Int
        get() = ResourceIds.downloadBtnViewChangeTxtColor

    @JvmStatic
    val downloadBtnView_changeProgress: Int
        get() = ResourceIds.downloadBtnViewChangeProgress
}
