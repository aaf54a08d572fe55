/*
 * Forwards media loading events arriving through an Android ResultReceiver to a listener, with the
 * callback run on the given Handler. Only result code 1002 is acted on, and its Bundle must carry
 * a MediaLoadingEvent parcelable under the key media_loading_event_listener.
 */
package com.torsano;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.core.os.BundleCompat;

public final class MediaLoadingReceiver extends ResultReceiver {
    public final MediaLoadingListener listener;

    public MediaLoadingReceiver(MediaLoadingListener listener, Handler handler) {
        super(handler);
        this.listener = listener;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        // Any other result code is ignored without error.
        if (resultCode == 1002) {
            // A null bundle is dropped quietly, but a bundle that lacks the parcelable throws
            // below.
            if (resultData == null) {
                return;
            }
            MediaLoadingEvent evt = BundleCompat.getParcelable(resultData, "media_loading_event_listener", MediaLoadingEvent.class);
            if (evt != null) {
                this.listener.onEvent(evt);
                return;
            } else {
                String simpleName = MediaLoadingEvent.class.getSimpleName();
                throw new IllegalStateException(("Missing parcelable type:" + simpleName + " for key: media_loading_event_listener").toString());
            }
        }
    }
}
