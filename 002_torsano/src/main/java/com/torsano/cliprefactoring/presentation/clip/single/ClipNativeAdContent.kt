/*
 * Chooses what to draw in a clip's ad slot: a hosted native ad view, a centered banner view, or an
 * empty black view. A native ad takes precedence over a banner, and the empty view is used only
 * when neither exists. The isAdViewReady state is passed to the native host as its isAttached value
 * and is set to true through onAttached. Because the caller holds that flag, it outlives this
 * composable.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import com.torsano.domain.entities.ads.StandardAdMetaData
import com.torsano.domain.entities.ads.StorytellerStandardAd

internal class ClipNativeAdContent(
    private val nativeAd: StorytellerStandardAd.NativeStandardAd?,
    private val isAdViewReady: MutableState<Boolean>,
    private val standardAdMetaData: StandardAdMetaData,
    private val context: Context,
) {

    @Composable
    fun Content() {
        when {
            // Reading isAdViewReady.value here subscribes this composition to the flag, so setting
            // it through onAttached recomposes the host with isAttached true.
            nativeAd != null -> {
                ClipNativeAdHost(
                    view = nativeAd.nativeAdView,
                    isAttached = isAdViewReady.value,
                    onAttached = { isAdViewReady.value = true },
                    modifier = Modifier
                        .background(Color.Black)
                        .fillMaxSize(),
                )
            }

            standardAdMetaData.bannerAd != null -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black),
                    contentAlignment = Alignment.Center,
                ) {
                    // The factory runs only when the view is first created, and later
                    // recompositions reuse that banner view without calling getBannerAdView again.
                    AndroidView(factory = {
                        standardAdMetaData.bannerAd.bannerAdView
                    })
                }
            }

            else -> {
                // Empty black placeholder when no ad is available
                AndroidView(
                    modifier = Modifier
                        .background(Color.Black)
                        .fillMaxSize(),
                    factory = {
                        View(context)
                    })
            }
        }
    }
}
