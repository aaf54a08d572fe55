/*
 * Builds ExoPlayer instances that share lazily created renderer and media-source factories, and
 * loads URLs into them. loadMedia drops any held job and then calls prepareMedia. prepareMedia
 * builds either a live HLS source over plain HTTP or a cached progressive source, sets it on the
 * player, seeks live streams to the default position and prepares. The class is also a coroutine
 * scope on the main dispatcher.
 */
package com.torsano.ui.player

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class PlayerManager(
    private val context: Context,
    // The ExoPlayer's DataSource.Factory
    private val playbackCacheDataSource: CacheDataSource.Factory,
    private val playbackDefaultDataSource: DefaultHttpDataSource.Factory,
) : PlayerController, CoroutineScope {
    /**
     * Backs coroutineContext; with a SupervisorJob, a failing child cancels neither its siblings
     * nor the scope.
     */
    private val job = SupervisorJob() + Dispatchers.Main
    internal var playbackJob: Job? = null
    override val coroutineContext: CoroutineContext
        get() = job

    // Custom MediaSource Factory instantiation
    private val mediaSourceFactory by lazy {
        // This is the player's default factory and reads through the cache, but prepareMedia never
        // uses it because it sets a ready-made MediaSource.
        DefaultMediaSourceFactory(context).setDataSourceFactory(playbackCacheDataSource)
    }

    // Custom RenderersFactory
    private val renderersFactory by lazy {
        // Decoder fallback lets the player try another decoder when the first one fails to
        // initialise.
        DefaultRenderersFactory(context).setEnableDecoderFallback(true)
    }

    override fun createPlayer(id: String, repeatMode: Int, isMuted: Boolean): ExoPlayer {
        return ExoPlayer.Builder(context)
            .setRenderersFactory(renderersFactory)
            .setLoadControl(DefaultLoadControl())
            .setTrackSelector(DefaultTrackSelector(context))
            .setMediaSourceFactory(mediaSourceFactory)
            .setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            .setPriorityTaskManager(PriorityTaskManager())
            .build()
            .apply {
                this.repeatMode = repeatMode
                // Muting works through volume only: 0f is silent and 1f is full volume.
                this.volume = if (isMuted) 0f else 1f
            }
    }

    // Load a Media3 mediaSource from a URL
    override fun loadMedia(
        player: ExoPlayer,
        url: String,
        isLiveVideo: Boolean
    ) {
        // Cancelling and clearing first means a job held here cannot act after this direct load.
        playbackJob?.cancel()
        playbackJob = null
        prepareMedia(player, url, isLiveVideo)
    }

    fun prepareMedia(
        player: ExoPlayer,
        url: String,
        isLiveVideo: Boolean
    ) {
        // A failing load is retried three times before the error reaches the player.
        val loader = DefaultLoadErrorHandlingPolicy(3)
        val mediaItem = if (isLiveVideo) {
            // The MIME type forces HLS parsing. Playback is kept 10 to 30 seconds behind the live
            // edge, and the player may speed up to 2x to close the gap.
            MediaItem.Builder()
                .setUri(url)
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .setLiveConfiguration(
                    MediaItem.LiveConfiguration.Builder()
                        .setMinOffsetMs(10000)
                        .setMaxOffsetMs(30000)
                        .setMaxPlaybackSpeed(2f)
                        .build()
                )
                .build()
        } else {
            MediaItem.fromUri(url)
        }

        // HLS for live streams, progressive (cached) otherwise
        val mediaSourceFactory: MediaSourceFactory = if (isLiveVideo) {
            // Live segments skip the cache and are read over plain HTTP; this local name shadows
            // the class property.
            HlsMediaSource.Factory(playbackDefaultDataSource)
        } else {
            ProgressiveMediaSource.Factory(playbackCacheDataSource)
        }
        val mediaSource = mediaSourceFactory
            .setLoadErrorHandlingPolicy(loader)
            .createMediaSource(mediaItem)

        player.setMediaSource(mediaSource)

        // Live streams jump to the default position, which lies inside the offset window, before
        // prepare starts loading.
        if (isLiveVideo) player.seekToDefaultPosition()
        player.prepare()
    }

    /**
     * Loads url into the player again after a failed playback; a live item (one built with a live
     * configuration) is reloaded as live.
     */
    fun retryPlayback(player: ExoPlayer, url: String) {
        val isLiveVideo = player.currentMediaItem?.liveConfiguration?.let {
            it != MediaItem.LiveConfiguration.UNSET
        } == true
        loadMedia(player, url, isLiveVideo)
    }

    /**
     * Frees the player that createPlayer built for clip id.
     */
    fun releasePlayer(id: String, player: ExoPlayer) {
        player.release()
    }


}
