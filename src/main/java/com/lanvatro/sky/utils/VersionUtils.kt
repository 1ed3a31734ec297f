/*
 * Reads the app's own version name and works out which installer put the app on the device by
 * mapping the installer's package name onto an Installer value.
 */
package com.lanvatro.sky.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import timber.log.Timber

object VersionUtils {

  @JvmStatic
  fun getCurrentVersionName(context: Context): String {
    // A missing package is logged and turned into an empty string instead of an exception.
    return try {
      val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
      packageInfo.versionName
    }
    catch (ex: PackageManager.NameNotFoundException) {
      Timber.e(ex)
      ""
    }
  }

  @JvmStatic
  fun installer(context: Context): Installer {
    val pm = context.packageManager
    var installerPackageName: String? = null

    try {
      // From API level R the install source info is queried; older releases fall back to
      // getInstallerPackageName.
      installerPackageName =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          pm.getInstallSourceInfo(context.packageName).installingPackageName
        }
        else {
          pm.getInstallerPackageName(context.packageName)
        }
    }
    catch (error: java.lang.Exception) {
      // Any failure leaves the name null, which reaches UNKNOWN below.
      error.printStackTrace()
    }

    // Each branch compares against the packageName of an Installer entry; a null or unmatched name
    // gives UNKNOWN.
    return when {
      installerPackageName == Installer.GOOGLE_PLAY.packageName -> Installer.GOOGLE_PLAY
      installerPackageName == Installer.AMAZON.packageName -> Installer.AMAZON
      installerPackageName == Installer.PACKAGE_INSTALLER.packageName -> Installer.PACKAGE_INSTALLER
      installerPackageName == Installer.SKY_PLUS.packageName -> Installer.SKY_PLUS
      else -> Installer.UNKNOWN
    }    
  }
}
