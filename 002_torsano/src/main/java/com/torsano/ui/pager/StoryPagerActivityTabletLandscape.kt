package com.torsano.ui.pager

/**
 * Tablet activity that will also respond to configs for landscape
 */
internal class StoryPagerActivityTabletLandscape : StoryPagerActivityTablet()
