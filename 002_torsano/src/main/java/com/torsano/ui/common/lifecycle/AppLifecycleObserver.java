/*
 * Two callbacks, one for when the whole app moves to the background and one for when it returns to
 * the foreground.
 */
package com.torsano.ui.common.lifecycle;

public interface AppLifecycleObserver {
    void onAppBackgrounded();
    void onAppForegrounded();
}
