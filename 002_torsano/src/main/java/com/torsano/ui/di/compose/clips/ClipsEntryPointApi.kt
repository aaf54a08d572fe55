/*
 * Type of the clips entry point component (ClipsEntryPointComponent).
 */
package com.torsano.ui.di.compose.clips

interface ClipsEntryPointApi

/** Part 001's name for the same component type. */
typealias ClipsEntryPoint = ClipsEntryPointApi
