/*
 * Type of the instant sheet component (InstantSheetComponent).
 */
package com.torsano.ui.di.compose.instantsheet

interface InstantSheetApi

/** Part 001's name for the same component type. */
typealias InstantSheetEntryPoint = InstantSheetApi
