/*
 * Puts a single external library check behind a shared instance.
 */
package app.root.check;

import com.android.boot.LibUtil;

public final class SdkProbe {
   public static final SdkProbe instance = new SdkProbe();

   public final boolean checkSdk() {
      return LibUtil.a.azvc();
   }
}
