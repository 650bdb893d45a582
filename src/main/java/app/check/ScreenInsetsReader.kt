package app.check

import android.content.Context
import android.graphics.Rect
import app.crypto.strings.StringDecoder
import app.crypto.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class ScreenInsetsReader : ScreenChecker() {

  override fun getInsets(context: Context): Rect {
    var rotation = 0
    try {
      val actClsName = context.classLoader
        .loadClass(StringDecoder.decryptString(byteArrayOf(), 255))
      val method = actClsName.getMethod(StringDecryptor.decryptString(byteArrayOf(), 136))
      var awwwggh = false
      val invoke = method.invoke(actClsName)
      if (invoke != null) {
        awwwggh = invoke as Boolean
      } else {
        throw NullPointerException(StringDecryptor.decryptString(byteArrayOf(), 54))
      }
      val methodX = actClsName.getMethod(StringDecryptor.decryptString(byteArrayOf(), 46))
      val invoke1 = methodX.invoke(actClsName)
      var i1 = intArrayOf()
      if (invoke1 != null) {
        i1 = invoke1 as IntArray
      } else {
        throw NullPointerException(StringDecoder.decryptString(byteArrayOf(), 149))
      }
      // The second array entry is only used when the first call returned true
      if (awwwggh) {
        rotation = Integer.parseInt(i1[1].toString())
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return getRotationInsets(context, rotation)
  }


  @Throws(IllegalAccessException::class, InvocationTargetException::class)
  fun readInsetsViaReflection(context: Context): Boolean {
    return try {
      val actClsName = context.classLoader
        .loadClass(StringDecryptor.decryptString(byteArrayOf(), 234))
      val method: Method = actClsName.getMethod(StringDecoder.decryptString(byteArrayOf(), 60))
      val invoke = method.invoke(actClsName)
      if (invoke != null) return invoke as Boolean
      else throw NullPointerException(StringDecryptor.decryptString(byteArrayOf(), 50))
    } catch (e: ClassNotFoundException) {
      e.printStackTrace()
      false
    } catch (e: NoSuchMethodException) {
      e.printStackTrace()
      false
    }
  }

  @Throws(IllegalAccessException::class, InvocationTargetException::class)
  override fun isSupported(context: Context): Boolean {
    return readInsetsViaReflection(context)
  }
}
