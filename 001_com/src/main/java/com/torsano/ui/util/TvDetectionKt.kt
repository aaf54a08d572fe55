/*
 * Reports whether the app runs on a television. It checks the leanback features, then a vendor
 * feature flag, then the current UI mode type, and returns true at the first match.
 */
package com.torsano.ui.util

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager

fun Context.isTelevision(): Boolean {
    val packageManager = packageManager
    if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) return true
    if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK_ONLY)) return true
    if (packageManager.hasSystemFeature("amazon.hardware.fire_tv")) return true
    // The safe cast turns a missing service into null, and the check then falls through to false.
    val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
    if (uiModeManager?.currentModeType == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION) {
        return true
    }
    return false
}
