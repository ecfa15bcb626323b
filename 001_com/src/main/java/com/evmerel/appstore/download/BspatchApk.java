/*
 * Wraps a native library that rebuilds a new APK from an old APK and a patch file. The static
 * initializer tries to load the library when the class loads and records whether it succeeded, and
 * applyPatch only reaches the native method when that load worked.
 */
package com.evmerel.appstore.download;

import com.vivo.upgradelibrary.log.LogPrinter;

public class BspatchApk {
   private static final String TAG = "BspatchApk";
   private static boolean sIsSupportPatch = false;

   static {
      try {
         System.loadLibrary("BspatchApk");
         sIsSupportPatch = true;
      } catch (Throwable e) {
         LogPrinter.print("BspatchApk", "loadLibrary failed, stack:" + e);
         sIsSupportPatch = false;
      }

   }

   public static boolean isSupportPatch() {
      return sIsSupportPatch;
   }

   /**
    * Returns -1 when the native library did not load or the native call throws; otherwise it
    * returns whatever code the native routine produced.
    */
   public int applyPatch(String oldapkFilepath, String newapkSavepath, String patchpath) {
      int ret = -1;
      if(isSupportPatch()) {
         try {
            ret = this.applyPatchToOldApk(oldapkFilepath, newapkSavepath, patchpath);
         } catch (Throwable e) {
            LogPrinter.print("BspatchApk", "applyPatch error.", e.getMessage());
         }
      }

      return ret;
   }

   private native int applyPatchToOldApk(String oldApkPath, String newApkPath, String patchPath);
}
