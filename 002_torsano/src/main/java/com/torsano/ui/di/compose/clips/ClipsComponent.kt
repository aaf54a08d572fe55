/*
 * Type of the clips navigation component (ClipsComponentImpl); the list view model factory casts
 * to that class.
 */
package com.torsano.ui.di.compose.clips

interface ClipsComponent
