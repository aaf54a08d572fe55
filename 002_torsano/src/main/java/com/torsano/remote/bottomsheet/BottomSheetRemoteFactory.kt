package com.torsano.remote.bottomsheet

import dagger.internal.Factory
import dagger.internal.Provider

/**
 * Dagger-style factory of the bottom sheet remote data source over the bottom sheet API.
 */
internal class BottomSheetRemoteFactory(
    private val apiServiceProvider: Provider<*>,
) : Factory<BottomSheetRemoteDataSource> {
    override fun get(): BottomSheetRemoteDataSource =
        BottomSheetRemoteDataSource(apiServiceProvider.get() as BottomSheetApiService)
}
