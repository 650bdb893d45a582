/*
 * Resource references for the download button view and the ad message template.
 * downloadBtnViewAttrs builds a new array on each read. The Int properties 0 to 7 are positions in
 * that array, so their order must match it: index 2 reads the third attribute from a
 * styled-attributes array built with it.
 */
package app.core

import com.jh.jfdzz.mi.R

object ResourceIds {

  val downloadBtnViewAttrs: IntArray
    get() = intArrayOf(
      R.attr.qzj,
      R.attr.hu7,
      R.attr.vn0,
      R.attr.etr,
      R.attr.uo9,
      R.attr.aqd,
      R.attr.np1,
      R.attr.p7r
    )

  val downloadBtnViewTxtColor: Int
    get() = 0

  val downloadBtnViewCloseSize: Int
    get() = 1

  val downloadBtnViewProgressBarDrawable: Int
    get() = 2

  val downloadBtnViewDownloadTxtColor: Int
    get() = 3

  val downloadBtnViewDefaultBgDrawable: Int
    get() = 4

  val downloadBtnViewCloseDrawable: Int
    get() = 5

  val downloadBtnViewChangeTxtColor: Int
    get() = 6

  val downloadBtnViewChangeProgress: Int
    get() = 7

  val adLogoDrawable: Int
    get() = R.drawable.mi_adlogo

  val templateLayout: Int
    get() = R.layout.mi_template_msg

  val templateContainerId: Int
    get() = R.id.template_container
}
