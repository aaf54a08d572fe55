/*
 * Classifies the device. The Fire TV feature is checked first, so devices that isTelevision would
 * also accept map to FireTv rather than AndroidTv.
 */
package com.torsano.ui.util

import android.content.Context

internal fun detectDeviceType(context: Context): PlatformType {
    return when {
        context.packageManager.hasSystemFeature("amazon.hardware.fire_tv") -> PlatformType.FireTv
        context.isTelevision() -> PlatformType.AndroidTv
        else -> PlatformType.Android
    }
}

/** True on phones and tablets, false on Android TV and Fire TV. */
internal fun isPhoneOrTablet(context: Context): Boolean = detectDeviceType(context) == PlatformType.Android
