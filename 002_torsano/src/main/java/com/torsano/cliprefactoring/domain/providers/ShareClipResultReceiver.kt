/*
 * Broadcast receiver that reports a successful clip share to analytics when any broadcast arrives,
 * using the clip state held by the clip cache storage's status provider. Each time, it gets the
 * analytics holder and a new clip repository from the component graph. It does nothing when no
 * status provider is set.
 */
package com.torsano.cliprefactoring.domain.providers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.torsano.cliprefactoring.data.cache.ClipLocalStatusCache
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.domain.usecases.analytics.ClipAnalyticsManager
import com.torsano.ui.di.StorytellerComponents

internal class ShareClipResultReceiver : BroadcastReceiver() {

    lateinit var clipAnalyticsManager: ClipAnalyticsManager

    override fun onReceive(context: Context?, intent: Intent?) {
        val storytellerComponent = StorytellerComponents.getStorytellerComponent()
        // This is assigned on every broadcast before tracking runs, so the lateinit field is
        // always initialized when it is read below.
        clipAnalyticsManager = storytellerComponent.analyticsLogger.get()
        val repository = storytellerComponent.createClipRepository()
        // Tracking runs only on API 22 and above, so older devices ignore the broadcast entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val provider =
                ((repository.cacheDataSource as ClipCacheSourceImpl).cache as ClipLocalStatusCache).statusProvider
                    ?: return
            clipAnalyticsManager.trackShareSuccess(
                provider.clipModel,
                provider.clipModel.id,
                provider.clipModel.currentPosition,
                provider.clipModel.title,
                provider.clipKey.collection,
                provider.searchInput,
                provider.clipKey.type,
                provider.clipCount,
                provider.clipModel.captionEnabled,
                provider.isMuted,
                provider.analyticsContext?.mapValues { it.value.toString() }
            )
        }
    }
}
