/*
 * A ScreenChecker that reads the status bar height from a dimension resource found by hidden
 * names. It answers hasCutout by calling a static (String, String) method, looked up by reflection
 * on the class named in className, and comparing the result with a hidden constant. A missing
 * resource or a zero height falls back to the base class's insets. Otherwise the height goes to
 * getRotationInsets.
 */
package app.check

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.crypto.strings.StringDecoder
import app.crypto.strings.StringDecryptor
import java.lang.reflect.Method

class ReflectivePropertyChecker : ScreenChecker() {
    @JvmField
    val className = StringDecoder.decryptString(byteArrayOf(), 226)

    override fun getStatusBarInsets(context: Context): Rect {
        val statusBarId = context.resources.getIdentifier(
            StringDecryptor.decryptString(byteArrayOf(), 242),
            StringDecoder.decryptString(byteArrayOf(), 209),
            StringDecoder.decryptString(byteArrayOf(), 42)
        )
        
        val height = if (statusBarId > 0) {
            context.resources.getDimensionPixelSize(statusBarId)
        } else 0

        // A zero height covers both a missing resource (id 0) and a resource that is zero in size.
        return if (height == 0) {
            super.getStatusBarInsets(context)
        } else {
            getRotationInsets(context, height)
        }
    }

    // Calls a static (String, String) -> String method looked up by reflection; falls back to defValue on failure
    @SuppressLint("PrivateApi")
    fun invokeStaticStringMethod(key: String, defValue: String): String {
        // The inner catch handles Exceptions, such as a missing class or method, or a null result
        // failing the cast to String. The outer catch takes other Throwables, such as linkage
        // errors. Every failure returns defValue.
        try {
            try {
                val clazz: Class<*> = Class.forName(className)
                val method: Method = clazz.getMethod(
                    StringDecoder.decryptString(byteArrayOf(), 247),
                    String::class.java,
                    String::class.java
                )
                // The target is static, so invoke ignores the object passed first.
                return method.invoke(clazz, key, defValue) as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
            // any other failure also falls back to the default value
        }
        return defValue
    }

    /**
     * When the reflective call fails, the second argument comes back and is what gets compared.
     */
    override fun hasCutout(context: Context): Boolean {
        return invokeStaticStringMethod(
            StringDecryptor.decryptString(byteArrayOf(), 62),
            StringDecryptor.decryptString(byteArrayOf(), 57)
        ) == StringDecoder.decryptString(byteArrayOf(), 171)
    }
}
