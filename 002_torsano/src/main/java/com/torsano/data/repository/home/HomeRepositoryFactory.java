/*
 * Dagger factory that builds a HomeRepositoryImpl around a DataApi taken from its provider,
 * returning a new repository on every get call.
 */
package com.torsano.data.repository.home;

import com.torsano.data.remote.api.DataApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeRepositoryFactory implements Factory<HomeRepositoryImpl> {
  public final Provider<DataApi> remoteApi;

  public HomeRepositoryFactory(Provider<DataApi> remoteApi) {
    this.remoteApi = remoteApi;
  }

  @Override
  public HomeRepositoryImpl get() {
    return new HomeRepositoryImpl(remoteApi.get());
  }
}
