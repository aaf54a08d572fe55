/*
 * Type of the category feed screen's component (CategoryFeedComponent); its view model factory casts to that class.
 */
package com.torsano.ui.di.compose.clips

interface ClipsCategoryFeedApi
