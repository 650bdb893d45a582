package app.core

import com.jh.jfdzz.mi.R

object ReportScheduler {

  val attrs: IntArray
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

  val codeZero: Int
    get() = 0

  val codeOne: Int
    get() = 1

  val codeTwo: Int
    get() = 2

  val codeThree: Int
    get() = 3

  val codeFour: Int
    get() = 4

  val codeFive: Int
    get() = 5

  val codeSix: Int
    get() = 6

  val codeSeven: Int
    get() = 7

  val adLogoDrawable: Int
    get() = R.drawable.mi_adlogo

  val templateLayout: Int
    get() = R.layout.mi_template_msg

  val templateContainerId: Int
    get() = R.id.template_container
}
