/*
 * Dagger factory returning a new BottomSheetRemoteDataSource over the bottom sheet API on each
 * get().
 */
package com.torsano.remote.bottomsheet;

import com.torsano.data.bottomsheet.ports.BottomSheetPort;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BottomSheetRemoteFactory implements Factory<BottomSheetPort> {
    public final Provider apiServiceProvider;

    public BottomSheetRemoteFactory(Provider apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public final BottomSheetPort get() {
        return new BottomSheetRemoteDataSource((BottomSheetApiService) apiServiceProvider.get());
    }
}
