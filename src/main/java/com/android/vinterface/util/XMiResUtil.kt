package com.android.vinterface.util

import kotlin.jvm.JvmStatic

import app.core.ReportScheduler as ResourceIds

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

    @JvmStatic
    val downloadBtnView: IntArray
        get() = ResourceIds.attrs

    @JvmStatic
    val downloadBtnView_txtColor: Int
        get() = ResourceIds.codeZero

    @JvmStatic
    val downloadBtnView_closeSize: Int
        get() = ResourceIds.codeOne

    @JvmStatic
    val downloadBtnView_progressBarDrawable: Int
        get() = ResourceIds.codeTwo

    @JvmStatic
    val downloadBtnView_downloadTxtColor: Int
        get() = ResourceIds.codeThree

    @JvmStatic
    val downloadBtnView_defaultBgDrawable: Int
        get() = ResourceIds.codeFour

    @JvmStatic
    val downloadBtnView_closeDrawable: Int
        get() = ResourceIds.codeFive

    @JvmStatic
    val downloadBtnView_changeTxtColor: Int
        get() = ResourceIds.codeSix

    @JvmStatic
    val downloadBtnView_changeProgress: Int
        get() = ResourceIds.codeSeven
}
