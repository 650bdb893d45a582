/*
 * Reports support when the package manager declares a system feature whose name is produced at
 * runtime.
 */
package app.check

import android.content.Context
import app.crypto.strings.StringDecoder

class SystemFeatureChecker : ScreenChecker(){

  override fun isSupported(context: Context): Boolean {
    return context.packageManager.hasSystemFeature(
        StringDecoder.decryptString(byteArrayOf(), 145)
    )
  }

}
