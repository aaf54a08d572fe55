/*
 * Type of the followable category component (CategoryClipsComponent); its view model factory casts to that class.
 */
package com.torsano.ui.di.compose.clips

interface ClipsCategoryApi
