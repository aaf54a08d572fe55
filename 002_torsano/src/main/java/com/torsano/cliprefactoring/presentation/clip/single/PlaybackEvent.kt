package com.torsano.cliprefactoring.presentation.clip.single

/** Ad playback thresholds reported once per pass: first quartile, midpoint, third quartile. */
internal enum class PlaybackEvent { FIRST, MIDPOINT, THIRD }
