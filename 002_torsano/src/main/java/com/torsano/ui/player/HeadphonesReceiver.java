/*
 * Pauses playback when headphones are unplugged: it reads broadcast intents and calls the shared
 * PlaybackLifecycle's pauseCallback with HEADPHONES_UNPLUGGED.
 */
package com.torsano.ui.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsano.cliprefactoring.presentation.clip.utils.PauseReason;

public final class HeadphonesReceiver extends BroadcastReceiver {

    public final PlaybackLifecycle state;

    public HeadphonesReceiver(PlaybackLifecycle state) {
        super();
        this.state = state;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // While paused is false the intent is not inspected; this call only sets the flag, so only
        // later broadcasts can pause.
        if (!this.state.paused) {
            this.state.paused = true;
            return;
        }
        // A null intent or a missing action does nothing.
        String action = intent == null ? null : intent.getAction();
        if (action != null) {
            int iHashCode = action.hashCode();
            // Each hash branch is confirmed with equals, so other actions fall through with no
            // effect.
            if (iHashCode != -1676458352) {
                if (iHashCode == -549244379 && action.equals("android.media.AUDIO_BECOMING_NOISY")) {
                    this.state.pauseCallback.invoke(PauseReason.HEADPHONES_UNPLUGGED);
                    return;
                }
                return;
            }
            // A plug event pauses only when its "state" extra is 0; a missing extra reads as -1
            // and is ignored.
            if (!action.equals("android.intent.action.HEADSET_PLUG") || intent.getIntExtra("state", -1) != 0) {
                return;
            }
            this.state.pauseCallback.invoke(PauseReason.HEADPHONES_UNPLUGGED);
        }
    }
}
