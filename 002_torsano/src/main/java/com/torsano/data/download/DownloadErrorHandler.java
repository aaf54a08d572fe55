/*
 * Failure callback that, when handed any Throwable, cancels the captured download request through
 * Downloader; the throwable itself is never inspected.
 */
package com.torsano.data.download;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DownloadErrorHandler implements Function1<Throwable, Unit> {
  public DownloadErrorHandler(Downloader service, DownloadRequest request) {
    this.service = service;
    this.request = request;
  }

  public final Downloader service;

  public final DownloadRequest request;

  @Override
  public Unit invoke(Throwable throwable) {
    service.cancelDownload(request);
    return Unit.INSTANCE;
  }
}
