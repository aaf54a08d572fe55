/*
 * Argument-free callbacks for ad events such as loading, showing, clicks, skips, muting, expanding
 * and completion.
 */
package com.torsano.domain.usecases.analytics;

public interface AnalyticsEventSink {
    void onAdVisibility();

    void onAdExpand();

    void onAdUnmute();

    void onAdMute();

    void onAdLoadError();

    void onAdClick();

    void onAdSkip();

    void onAdLoadSuccess();

    void onAdComplete();

    void onAdShow();

    void onAdCollapse();
}
