/*
 * The device's ringer mode as the cards see it (from AudioManager's ringer modes, see
 * CardDeviceRingerModeExtensions.kt).
 */
package com.torsano.ui.compose.components.cards

internal enum class CardDeviceRingerMode { SOUND, VIBRATE, SILENT }
