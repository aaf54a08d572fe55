/*
 * Dagger factory that builds a Downloader from an Android Context and a logger, resolving both on
 * each get call.
 */
package com.torsano.data.download;

import android.content.Context;

import com.torsano.data.platform.BaseLogger;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadServiceFactory implements Factory<Downloader> {
  /**
   * The context comes from a Factory rather than a Provider, but it is read the same way through
   * get.
   */
  public final Factory<Context> context;

  public final Provider<BaseLogger> logger;

  public DownloadServiceFactory(Factory<Context> context, Provider<BaseLogger> logger) {
    this.context = context;
    this.logger = logger;
  }

  @Override
  public Downloader get() {
    return new Downloader(context.get(), logger.get());
  }
}
