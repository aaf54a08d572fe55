/*
 * Type of the home screen's component (HomeComponent); its view model factory casts to that class.
 */
package com.torsano.ui.di.compose.home

interface HomeApi

/** Part 001's name for the same component type. */
typealias HomeDependencies = HomeApi
