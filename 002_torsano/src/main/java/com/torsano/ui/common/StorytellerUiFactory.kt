package com.torsano.ui.common

/** The root component's name for the factory of the shared [MediaPreloader]. */
internal typealias StorytellerUiFactory = MediaPreloaderFactory
