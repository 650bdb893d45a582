/*
 * Builds screen insets from a notch height found by reflection on a class from the context's class
 * loader. `getInsets` asks that class whether a notch exists and for a size array, then hands the
 * height to `getRotationInsets`; any failure leaves the height at 0. `isSupported` uses a separate
 * reflective Boolean query on a possibly different class.
 */
package app.check

import android.content.Context
import android.graphics.Rect
import app.crypto.strings.StringDecoder
import app.crypto.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class ScreenInsetsReader : ScreenChecker() {

  override fun getInsets(context: Context): Rect {
    // Stays 0 unless every reflective step succeeds and a notch is reported, so failures fall back
    // to no notch inset.
    var notchHeight = 0
    try {
      val notchClass = context.classLoader
        .loadClass(StringDecoder.decryptString(byteArrayOf(), 255))
      val hasNotchMethod = notchClass.getMethod(StringDecryptor.decryptString(byteArrayOf(), 136))
      var hasNotch = false
      // Both no-argument methods are invoked with the class as receiver. A null result throws, and
      // the broad catch below absorbs that.
      val hasNotchResult = hasNotchMethod.invoke(notchClass)
      if (hasNotchResult != null) {
        hasNotch = hasNotchResult as Boolean
      } else {
        throw NullPointerException(StringDecryptor.decryptString(byteArrayOf(), 54))
      }
      val sizeMethod = notchClass.getMethod(StringDecryptor.decryptString(byteArrayOf(), 46))
      val sizeResult = sizeMethod.invoke(notchClass)
      var notchSize = intArrayOf()
      if (sizeResult != null) {
        notchSize = sizeResult as IntArray
      } else {
        throw NullPointerException(StringDecoder.decryptString(byteArrayOf(), 149))
      }
      // The second array entry is only used when the first call returned true
      if (hasNotch) {
        // Index 1 is read as the height. An array shorter than two entries throws, that exception
        // is caught, and the height stays 0.
        notchHeight = notchSize[1]
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // The height, for example 0 after a failure, is always forwarded, so rotation handling runs
    // even without a notch.
    return getRotationInsets(context, notchHeight)
  }


  @Throws(IllegalAccessException::class, InvocationTargetException::class)
  fun hasNotchViaReflection(context: Context): Boolean {
    // Only a missing class or method yields false. Access errors, invocation errors and a null
    // result propagate to `isSupported`'s caller.
    return try {
      val notchClass = context.classLoader
        .loadClass(StringDecryptor.decryptString(byteArrayOf(), 234))
      val method: Method = notchClass.getMethod(StringDecoder.decryptString(byteArrayOf(), 60))
      val invoke = method.invoke(notchClass)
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
    return hasNotchViaReflection(context)
  }
}
