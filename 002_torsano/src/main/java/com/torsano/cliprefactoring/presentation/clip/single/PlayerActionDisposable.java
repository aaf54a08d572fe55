/*
 * On disposal, tells a native standard ad that playback finished by sending a
 * StorytellerPlayerAction.Finished to its onPlayerAction callback.
 */
package com.torsano.cliprefactoring.presentation.clip.single;

import androidx.compose.runtime.DisposableEffectResult;

import com.torsano.domain.ads.entities.StorytellerPlayerAction;
import com.torsano.domain.entities.ads.StorytellerStandardAd;

import kotlin.jvm.functions.Function1;

public final class PlayerActionDisposable implements DisposableEffectResult {

    public final StorytellerStandardAd.NativeStandardAd ad;

    public PlayerActionDisposable(StorytellerStandardAd.NativeStandardAd nativeStandardAd) {
        this.ad = nativeStandardAd;
    }

    public final void dispose() {
        StorytellerStandardAd.NativeStandardAd nativeStandardAd = this.ad;
        // Both the ad and its callback may be null, and either case skips the notification, so
        // disposal does nothing.
        if (nativeStandardAd != null) {
            Function1 onPlayerAction = nativeStandardAd.getOnPlayerAction();
            if (onPlayerAction != null) {
                onPlayerAction.invoke(new StorytellerPlayerAction.Finished(null, 1, null));
            }
        }
    }
}
