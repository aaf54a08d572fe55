/*
 * Builds a fresh, muted ExoPlayer on each call, wired to media source, renderer and audio
 * attribute objects that are created lazily and shared across calls. Media is loaded through the
 * supplied cache data source factory, and video is scaled to fill the surface, cropping any
 * overflow.
 */
package com.torsano.ui.compose.components.cards.exoplayerfactory

import android.annotation.SuppressLint
import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

@SuppressLint("UnsafeOptInUsageError")
internal class CardExoPlayerFactoryImpl(
    private val context: Context,
    private val playbackDataSource: CacheDataSource.Factory,
) : CardExoPlayerFactory {

    /**
     * Each call builds a new player and keeps no reference to it, so the caller holds the only
     * handle.
     */
    override fun getPlayer(repeatMode: Int): ExoPlayer {
        val exoPlayer = ExoPlayer.Builder(context)
            .setRenderersFactory(renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
            .setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            .build()
            .apply {
                this.repeatMode = repeatMode
                // Passing false means the player does not manage audio focus itself.
                setAudioAttributes(audioAttributes, false)
                // Volume zero makes every player start muted.
                volume = 0F
            }
        return exoPlayer
    }

    /**
     * Created once on first use and shared by every player this factory builds.
     */
    private val mediaSourceFactory: DefaultMediaSourceFactory by lazy {
        DefaultMediaSourceFactory(context)
            .setDataSourceFactory(playbackDataSource)
    }

    /**
     * Decoder fallback lets playback try another decoder when the preferred one fails to
     * initialize.
     */
    private val renderersFactory: DefaultRenderersFactory by lazy {
        DefaultRenderersFactory(context)
            .setEnableDecoderFallback(true)
    }

    private val audioAttributes: AudioAttributes by lazy {
        AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build()
    }
}
