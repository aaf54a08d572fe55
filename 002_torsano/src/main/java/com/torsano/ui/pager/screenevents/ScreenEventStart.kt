/*
 * Event asking an open player to resume playback (Storyteller.resumePlayer).
 */
package com.torsano.ui.pager.screenevents

internal object ScreenEventStart : ScreenEvent()
