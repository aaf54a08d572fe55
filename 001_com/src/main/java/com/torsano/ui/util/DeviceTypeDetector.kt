/*
 * Classifies the device as FireTv, AndroidTv or Android, checking the Fire TV system feature
 * before the television check so Fire TV wins.
 */
package com.torsano.ui.util

import android.content.Context

object DeviceTypeDetector {
    fun detectDeviceType(context: Context): DeviceType {
        val pm = context.packageManager
        return when {
            pm.hasSystemFeature("amazon.hardware.fire_tv") -> DeviceType.FireTv
            context.isTelevision() -> DeviceType.AndroidTv
            else -> DeviceType.Android
        }
    }
}
