package com.torsano.ui.common

/** A size from the server settings, or [default] when the setting is absent. */
internal fun sizeOrDefault(size: Int?, default: Int): Int = size ?: default
