/*
 * Unregisters a VolumeChangeReceiver from the held context when the owning Compose effect is
 * disposed.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation;

import android.content.Context;

import androidx.compose.runtime.DisposableEffectResult;

public final class ReceiverDisposable implements DisposableEffectResult {

    public final VolumeChangeReceiver receiver;

    public final Context context;

    public ReceiverDisposable(Context context2, VolumeChangeReceiver volumeAndRingerReceiver) {
        this.receiver = volumeAndRingerReceiver;
        this.context = context2;
    }

    public final void dispose() {
        // Android throws IllegalArgumentException if this receiver is not currently registered on
        // this same context.
        this.context.unregisterReceiver(this.receiver);
    }
}
