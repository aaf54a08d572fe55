/*
 * The load results handleOnDataLoadComplete picks besides CompletedState: nothing to report, or
 * the load has started.
 */
package com.torsano.cliprefactoring.presentation.clip.list

internal object NoneLoadResult : ClipListBase()

internal object LoadingLoadResult : ClipListBase()
