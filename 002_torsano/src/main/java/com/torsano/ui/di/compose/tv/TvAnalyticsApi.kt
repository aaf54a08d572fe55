/*
 * Type of the TV analytics component (TvAnalyticsComponent); its view model factory casts to that class.
 */
package com.torsano.ui.di.compose.tv

interface TvAnalyticsApi

/** Part 001's name for the same component type. */
typealias TvClipDependencies = TvAnalyticsApi
