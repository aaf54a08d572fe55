/*
 * Maps AudioManager ringer-mode integers to CardDeviceRingerMode, with any unrecognized value
 * becoming SOUND. Both VIBRATE and SILENT count as silent mode.
 */
@file:JvmName("CardDeviceRingerModeKt")

package com.torsano.ui.compose.components.cards

import android.media.AudioManager

internal fun CardDeviceRingerMode.isSilentMode(): Boolean {
    return this == CardDeviceRingerMode.VIBRATE ||
            this == CardDeviceRingerMode.SILENT
}

internal fun Int.toCardDeviceRingerMode(): CardDeviceRingerMode {
    return when (this) {
        AudioManager.RINGER_MODE_SILENT -> CardDeviceRingerMode.SILENT
        AudioManager.RINGER_MODE_VIBRATE -> CardDeviceRingerMode.VIBRATE
        else -> CardDeviceRingerMode.SOUND
    }
}
