/*
 * Marks an activity that hosts the story pager (StoryPagerBaseActivity).
 */
package com.torsano.ui.customviews

interface PagerHost
