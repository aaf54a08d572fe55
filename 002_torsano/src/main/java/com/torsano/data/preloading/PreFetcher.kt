/*
 * The name clip view models use for the preloading port they register their preloads under.
 */
package com.torsano.data.preloading

internal typealias PreFetcher = PreloadingPort
