/*
 * Wraps a library native-ad record built from the ADParam's parameters and forwards each setter
 * and getter to it, so callers fill in title, description, images, icon, logo, button text and
 * render type and read them back. Registration callbacks are stored on the inner record, and the
 * view-based variant unwraps the host's view before calling the caller's block. The video-event
 * methods relay playback events to whatever video listener the inner record holds. All state lives
 * in that one inner record, created once per wrapper.
 */
package com.android.vinterface.util.ad

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.crypto.strings.StringDecoder

class NativeAdData(val context: Context, val adParam: ADParam) {
    /**
     * Built once in the constructor from adParam.getADParams(); every accessor below reads or
     * writes this same instance.
     */
    private val nativeAdData = app.ad.nativead.view.NativeAdData(context, adParam.getADParams())

    fun getADParam() = adParam
    fun getNativeADData() = nativeAdData

    /**
     * 设置媒体界面；
     */
    fun setMediaView(mediaView: View) {
        nativeAdData.attachVideoView(mediaView)
    }

    /**
     * 获取媒体界面；
     */
    fun getMediaView() = nativeAdData.getVideoView()

    /**
     * 获取大图；
     */
    fun getBigBitmap(): Bitmap = nativeAdData.getBitmap()

    /**
     * 设置图片列表；
     */
    fun setImageList(list: List<String>) {
        nativeAdData.setImageUrls(list)
    }

    fun getImageList(): List<String> = nativeAdData.getImages()

    /**
     * 设置AdLogo;
     */
    fun setAdLogo(bitmap: Bitmap) {
        nativeAdData.setLogo(bitmap)
    }

    /**
     * 设置简单描述;
     */
    fun setDesc(desc: String) {
        nativeAdData.setDescription(desc)
    }

    /**
     * 获取简单描述;
     */
    fun getDesc(): String = nativeAdData.getDescription()

    /**
     * 设置广告对应的数据;
     */
    fun setData(data: Any) {
        nativeAdData.setPayload(data)
    }

    /**
     * 获取广告对应的数据;
     */
    fun getData(): Any = nativeAdData.getPayload()

    /**
     * 设置图标链接;
     */
    fun setIconBitmapUrl(iconUrl: String) {
        nativeAdData.setIconUrl(iconUrl)
    }

    /**
     * 获取图标链接;
     */
    fun getIconUrl(): String = nativeAdData.getIconUrl()

    /**
     * 设置按钮文案;
     */
    fun setButtonText(buttonText: String) {
        nativeAdData.setCtaText(buttonText)
    }

    /**
     * 设置广告类型;
     */
    fun setRenderType(renderType: String) {
        nativeAdData.setRenderType(renderType)
    }

    /**
     * 设置Title；
     */
    fun setTittle(title: String) {
        nativeAdData.setTitle(title)
    }

    /**
     * 配置广告viewGroup和广告clickView；
     */
    fun setRegisterListener(block: (ViewGroup, List<View>, FrameLayout.LayoutParams) -> Unit) {
        // Adapts the caller's block to the inner record's group registrar, passing the ad group,
        // click views and layout params through unchanged.
        nativeAdData.setGroupRegistrar {
            adView, list, layoutParams -> block.invoke(adView, list, layoutParams)
        }
    }

    /**
     * 配置广告并注册;广告view和广告ClickViewLists;
     */
    fun setRegisterViewListener(block: (View, List<View>, FrameLayout.LayoutParams) -> Unit) {
        nativeAdData.setBuiltViewRegistrar {
            host, list, layoutParams ->
                val adView = host.getView()
                block.invoke(adView, list, layoutParams)
        }
    }

    /**
     * 获取视频播放监听;
     */
    fun getMediaListener() = nativeAdData.getVideoListener()

    fun onVideoLoad() {
        // Safe call: when no video listener is set, the event is dropped silently, and the other
        // relays below behave the same way.
        getMediaListener()?.onVideoLoad()
    }

    fun onVideoError(errorCode: Int, extraInfo: String) {
        getMediaListener()?.onVideoError(errorCode, extraInfo)
    }

    fun onVideoAdStartPlay() {
        getMediaListener()?.onVideoAdStartPlay()
    }

    fun onVideoAdContinuePlay() {
        getMediaListener()?.onVideoAdContinuePlay()
    }

    fun onVideoAdPaused() {
        getMediaListener()?.onVideoAdPaused()
    }

    fun onVideoAdComplete() {
        getMediaListener()?.onVideoAdComplete()
    }

    companion object {
        @JvmStatic
        val Ad_Render_Type_Model: String = StringDecoder.decode(byteArrayOf(), 131)

        @JvmStatic
        val Ad_Render_Type_SignleImg: String = StringDecoder.decode(byteArrayOf(), 12)
    }

}
