/*
 * Dagger factory that assembles an InteractionsDaemon from five dependencies: the interaction
 * service, the Storyteller API, an OkHttp client, a logger and an Android Context. Each get call
 * resolves all five afresh and constructs a new daemon.
 */
package com.torsano.data.interactions.daemons;

import android.content.Context;

import com.torsano.data.interactions.InteractionService;
import com.torsano.data.platform.BaseLogger;
import com.torsano.remote.api.StorytellerApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkSyncDaemonFactory implements Factory<InteractionsDaemon> {
  public final Provider<? extends InteractionService> interactions;

  public final Provider<StorytellerApi> remoteApi;

  public final Provider<OkHttpClient> httpClient;

  public final Provider<BaseLogger> logger;

  /**
   * The context is supplied by a Factory, unlike the other four dependencies, which come through
   * Providers.
   */
  public final Factory<Context> contextProvider;

  public NetworkSyncDaemonFactory(Provider<? extends InteractionService> interactions,
      Provider<StorytellerApi> remoteApi, Provider<OkHttpClient> httpClient,
      Provider<BaseLogger> logger, Factory<Context> contextProvider) {
    this.interactions = interactions;
    this.remoteApi = remoteApi;
    this.httpClient = httpClient;
    this.logger = logger;
    this.contextProvider = contextProvider;
  }

  @Override
  public InteractionsDaemon get() {
    // Arguments are passed in the same order as the fields are declared; the context is resolved
    // last.
    return new InteractionsDaemon(interactions.get(), remoteApi.get(), httpClient.get(), logger.get(), contextProvider.get());
  }
}
