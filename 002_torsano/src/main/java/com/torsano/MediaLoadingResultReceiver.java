/*
 * Behaves the same as MediaLoadingReceiver: result code 1002 delivers the MediaLoadingEvent stored
 * under media_loading_event_listener to the listener, and other codes are ignored.
 */
package com.torsano;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.core.os.BundleCompat;

public final class MediaLoadingResultReceiver extends ResultReceiver {
    public final MediaLoadingListener listener;

    public MediaLoadingResultReceiver(MediaLoadingListener listener, Handler handler) {
        super(handler);
        this.listener = listener;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 1002) {
            // A null bundle returns quietly, while a non-null bundle without the event throws
            // IllegalStateException.
            if (resultData == null) {
                return;
            }
            MediaLoadingEvent evt = BundleCompat.getParcelable(resultData, "media_loading_event_listener", MediaLoadingEvent.class);
            if (evt == null) {
                String simpleName = MediaLoadingEvent.class.getSimpleName();
                throw new IllegalStateException(("Missing parcelable type:" + simpleName + " for key: media_loading_event_listener").toString());
            }
            // Reached only with a non-null event, so the listener never receives null.
            listener.onEvent(evt);
        }
    }
}
