package com.torsano.cliprefactoring.presentation.clip.single

// Whether the clip overlay is shown; setShown copies it with a new flag.
internal data class ClipOverlayState(val isShown: Boolean = false)
