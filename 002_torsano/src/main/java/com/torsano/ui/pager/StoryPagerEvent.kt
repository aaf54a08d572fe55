/*
 * Events the story pager view model sends to the pager activity's own handling (handleEvent).
 * RecreateEvents: a tap back on the first page of the first story shows that page again from its
 * start.
 */
package com.torsano.ui.pager

internal sealed class StoryPagerEvent : PagerEvent() {
    object RecreateEvents : StoryPagerEvent()
}
