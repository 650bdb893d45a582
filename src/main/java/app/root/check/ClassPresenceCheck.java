/*
 * Decides whether any class named in a shared list can be loaded in this process, logging each
 * name that fails. isPresent delegates to anyClassLoads, which tries the names in list order and
 * stops at the first success.
 */
package app.root.check;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

import app.assets.LogHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public final class ClassPresenceCheck {
   public static final ClassPresenceCheck instance = new ClassPresenceCheck();
   /**
    * The list starts empty, so unless other code adds names, the scan finds nothing and returns
    * false.
    */
   public static final ArrayList<String> classNames = CollectionsKt.arrayListOf(new String[]{});

   public final boolean isPresent() {
      return anyClassLoads();
   }

   public final void logNotFound(String message) {
      LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 195), message);
   }

   // Returns true as soon as any of the listed classes can be loaded
   public final boolean anyClassLoads() {
      Iterator iterator = classNames.iterator();

      while(iterator.hasNext()) {
         String className = (String) iterator.next();

         try {
            Class.forName(className);
            return true;
         } catch (ClassNotFoundException e) {
            String message = e.getMessage();
            if (message != null) {
               // A failure is logged only when its exception carries a message, and the log goes
               // through the shared instance.
               instance.logNotFound(StringDecryptor.decryptString(new byte[]{}, 164) + message);
            }
         }
      }

      return false;
   }
}
