/*
 * Type of the single clip component (ClipsFeatureComponent); its view model factory casts to that class.
 */
package com.torsano.ui.di.compose.clips

interface ClipComponent
