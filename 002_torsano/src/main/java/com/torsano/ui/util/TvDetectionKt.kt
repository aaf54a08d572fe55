/*
 * Decides whether the device is a TV by checking system features in order: Leanback,
 * Leanback-only, then the Fire TV feature. It returns true at the first feature found. Only when
 * none is present does it fall back to the current UI mode type.
 */
package com.torsano.ui.util

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration

internal fun Context.isTelevision(): Boolean {
    val packageManager = this.packageManager

    // Check Google/AOSP Leanback feature
    if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
        return true
    }

    // Check Google/AOSP Leanback Only feature
    if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK_ONLY)) {
        return true
    }

    // Check Amazon Fire TV feature
    if (packageManager.hasSystemFeature("amazon.hardware.fire_tv")) {
        return true
    }

    // As a last resort, check UiModeManager for TV UI mode type.
    val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
    return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}
