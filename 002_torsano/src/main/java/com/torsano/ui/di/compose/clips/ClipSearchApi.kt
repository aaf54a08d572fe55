/*
 * Type of the clip tabs/search component (ClipSearchComponent); its view model factory casts to that class.
 */
package com.torsano.ui.di.compose.clips

interface ClipSearchApi
