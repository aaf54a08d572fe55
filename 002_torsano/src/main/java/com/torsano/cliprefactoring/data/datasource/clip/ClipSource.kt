/*
 * Dagger factory that wraps the ClipApi of its provider in a new ClipFeedRemoteDataSource on each
 * get call.
 */
package com.torsano.cliprefactoring.data.datasource.clip

import com.torsano.cliprefactoring.data.remote.api.ClipApi
import dagger.internal.Factory
import dagger.internal.Provider

internal class ClipSource(
    private val api: Provider<ClipApi>,
) : Factory<ClipFeedDataSource> {
    override fun get(): ClipFeedDataSource = ClipFeedRemoteDataSource(api.get())
}
