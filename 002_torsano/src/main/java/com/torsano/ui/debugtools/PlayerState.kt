/*
 * Mutable holder for the latest player state shown by the debug overlay. Listener callbacks
 * overwrite its var fields and append to its two error lists. Until an event arrives, fields hold
 * empty strings, empty lists, zero or false.
 */
package com.torsano.ui.debugtools

data class PlayerState(
    var instance: String = "",
    var isReleased: Boolean = false,
    var playWhenReady: Boolean = false,
    var playWhenReadyChangeReason: String = "",
    var playbackState: String = "",
    var playbackSuppressionReason: String = "",
    var repeatMode: String = "",
    var videoDecoder: String = "",
    var videoFormat: List<String> = listOf(),
    var audioDecoder: String = "",
    var audioFormat: List<String> = listOf(),
    val playerErrors: MutableList<String> = mutableListOf(),
    val codecErrors: MutableList<String> = mutableListOf(),
    var totalBytesLoaded: Long = 0L,
    var totalLoadTimeMs: Int = 0,
    var downloadBitrate: Long = 0L,
    var isLoading: Boolean = false,
    var isPlaying: Boolean = false,
    var droppedFrames: Int = 0
)
