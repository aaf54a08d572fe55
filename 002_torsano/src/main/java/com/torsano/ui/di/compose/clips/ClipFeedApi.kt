/*
 * Type of the clip list screen's component (ClipFeedComponent); its view model factory casts to that class.
 */
package com.torsano.ui.di.compose.clips

interface ClipFeedApi
