package com.torsano.ui.compose.viewmodel

/** A visible model tagged with its position (`tileIndex` is 1-based). */
internal data class VisibleTile<T : Any>(val tileIndex: Int, val item: T)
