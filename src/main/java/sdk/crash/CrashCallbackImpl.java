/*
 * Supplies the crash SDK with extra report data and logs its lifecycle events. onGetCallbackInfo
 * reads three private static fields of a class loaded by name: an entry list, a registered
 * UMCrashCallback and a Context. It then picks one output by category: a JSON document of the
 * entries, a string from a private static method given the Context, or the callback's own text.
 * Any failure along the way is caught and yields null. The other callbacks log what the SDK
 * reports, send log types to analytics as breadcrumbs, and pass log files through unchanged.
 */
package sdk.crash;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.Analytics;
import app.assets.LogHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class CrashCallbackImpl implements ICrashClient {
   @Override
   public String onGetCallbackInfo(String category, boolean isJavaCrash) {
       try {
           // Read the crash SDK's private static state through reflection
           Class<?> crashApiClass = Class.forName(StringDecoder.decryptString(new byte[]{}, 178));
           Field listField = crashApiClass.getDeclaredField(StringDecoder.decryptString(new byte[]{}, 195));
           listField.setAccessible(true);
           // The fields are static, so get(null) reads them without an instance; a missing field
           // or a value of the wrong type throws into the outer catch, which returns null.
           ArrayList entries = (ArrayList) listField.get(null);
           Field callbackField = crashApiClass.getDeclaredField(StringDecryptor.decryptString(new byte[]{}, 21));
           callbackField.setAccessible(true);
           UMCrashCallback callback = (UMCrashCallback) callbackField.get(null);
           Field contextField = crashApiClass.getDeclaredField(StringDecoder.decryptString(new byte[]{}, 183));
           contextField.setAccessible(true);
           Context context = (Context) contextField.get(null);
           // When the list field is unset, the entry count is logged as null instead of failing.
           LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 148), StringDecoder.decryptString(new byte[]{}, 197) + (entries == null ? null : entries.size()) + StringDecryptor.decryptString(new byte[]{}, 48) + callback + StringDecryptor.decryptString(new byte[]{}, 237) + context);
           if (StringDecoder.decryptString(new byte[]{}, 226).equals(category)) {
               // With no entries the method returns null rather than a document holding an empty
               // array.
               if (entries == null || entries.size() <= 0) {
                   return null;
               }

               String result = null;

               try {
                   JSONObject json = new JSONObject();
                   json.put(StringDecoder.decryptString(new byte[]{}, 56), 0);
                   json.put(StringDecryptor.decryptString(new byte[]{}, 243), StringDecryptor.decryptString(new byte[]{}, 90));
                   JSONArray array = new JSONArray();

                   // Null entries are skipped, so a list of three with one null gives an array of
                   // two objects, each wrapping one entry under the same key.
                   for (int i = 0; i < entries.size(); ++i) {
                       String entry = (String) entries.get(i);
                       if (entry != null) {
                           JSONObject item = new JSONObject();
                           item.put(StringDecoder.decryptString(new byte[]{}, 255), entry);
                           array.put(item);
                       }
                   }

                   json.put(StringDecoder.decryptString(new byte[]{}, 137), array);
                   // result is set only once the whole document is built, so a JSON failure before
                   // this point leaves it null and null is returned.
                   result = json.toString();

                   try {
                       Log.i(StringDecryptor.decryptString(new byte[]{}, 154), StringDecoder.decryptString(new byte[]{}, 31) + result);
                       return result;
                   } catch (Throwable ignored) {
                   }
                   return result;
               } catch (Throwable e) {
               }
               return result;
           } else if (StringDecryptor.decryptString(new byte[]{}, 24).equals(category)) {
               Method method = crashApiClass.getDeclaredMethod(StringDecryptor.decryptString(new byte[]{}, 166), Context.class);
               method.setAccessible(true);
               // The context is passed exactly as read, even when null; a non-String result makes
               // the cast throw into the outer catch.
               String value = (String) method.invoke(null, context);
               LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 95), StringDecryptor.decryptString(new byte[]{}, 38) + value);
               return value;
           } else if (StringDecoder.decryptString(new byte[]{}, 219).equals(category)) {
               if (callback != null) {
                   String info = callback.onCallback();
                   if (info == null) {
                       return null;
                   }
                   // Values longer than 256 bytes are cut by the crash SDK helper
                   return info.getBytes().length > 256 ? UMCrashUtils.splitByByte(info, 256) : info;
               }
               return null;
           } else {
               // Any other category, null included, adds nothing to the report.
               return null;
           }
       } catch (Throwable e) {
           e.printStackTrace();
           LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 216), StringDecoder.decryptString(new byte[]{}, 151) + e);
           return null;
       }
   }

   @Override
   public void onLogGenerated(File file, String logType) {
       LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 63), StringDecoder.decryptString(new byte[]{}, 114) + logType + StringDecryptor.decryptString(new byte[]{}, 155) + file.toString());
       // Analytics receives only the log type, not the file.
       Analytics.logBreadcrumb(logType);
   }

   /**
    * Logs generated by other processes are ignored.
    */
   @Override
   public void onClientProcessLogGenerated(String processName, File file, String logType) {
   }

   @Override
   public void onCrashRestarting(boolean isRestarting) {
       LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 154), StringDecryptor.decryptString(new byte[]{}, 108) + isRestarting);
   }

   @Override
   public File onBeforeUploadLog(File file) {
       // Returning the same file lets the upload go ahead unchanged.
       return file;
   }

   @Override
   public void onAddCrashStats(String processName, int key, int count) {
       // The stats are only logged here, not counted or stored.
       LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 34), StringDecryptor.decryptString(new byte[]{}, 207) + processName + StringDecryptor.decryptString(new byte[]{}, 162) + key + StringDecryptor.decryptString(new byte[]{}, 138) + count);
   }
}
