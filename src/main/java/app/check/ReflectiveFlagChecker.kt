/*
 * Reports support by looking up a class and a static-style method that takes one primitive int,
 * then calling it with a flag. `isSupported` asks about flags 32 and 8. A missing class or method
 * gives false, while access and invocation failures reach the caller.
 */
package app.check

import android.annotation.SuppressLint
import android.content.Context
import app.crypto.strings.StringDecoder
import app.crypto.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class ReflectiveFlagChecker : ScreenChecker() {

  @SuppressLint("PrivateApi")
  @Throws(IllegalAccessException::class, InvocationTargetException::class)
  fun checkFlag(flag: Int): Boolean {
    return try {
      val clazz = Class.forName(StringDecoder.decryptString(byteArrayOf(), 133))
      val method: Method = clazz.getMethod(
        StringDecryptor.decryptString(byteArrayOf(), 128),
        Int::class.javaPrimitiveType
      )
      // The class object is passed as the receiver, which reflection ignores only when the method
      // is static. A null result throws and a non-Boolean result fails the cast.
      val result = method.invoke(clazz, flag)
      (result ?: throw NullPointerException(
        StringDecoder.decryptString(byteArrayOf(), 188)
      )) as Boolean
    } catch (e: ClassNotFoundException) {
      // Only lookup failures land here; other exceptions leave the method.
      e.printStackTrace()
      false
    } catch (e: NoSuchMethodException) {
      e.printStackTrace()
      false
    }
  }

  @Throws(IllegalAccessException::class, InvocationTargetException::class)
  override fun isSupported(context: Context): Boolean =
    checkFlag(32) or checkFlag(8)
}
