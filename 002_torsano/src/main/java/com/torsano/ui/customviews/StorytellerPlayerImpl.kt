/*
 * Wraps a single ExoPlayer and hands it from one owner and PlayerView to the next. bind pauses the
 * current video, cleans up the previous owner, attaches the new view, loads the URL through a
 * cached progressive source and records the active id. prepare then suspends until firstFrame
 * holds that id, and starts playback unless a pause for the same id and view state arrived in the
 * meantime. play pauses, and it saves the position and time so that a quick return can seek back.
 * setupPlayer must run first, because every player call is skipped while exoPlayer is null.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.torsano.data.platform.BaseLogger
import com.torsano.data.preloading.VideoPreloadServiceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import java.lang.ref.WeakReference

internal class StorytellerPlayerImpl(
    private val appContext: Context,
    internal val loggingService: BaseLogger,
    private val videoPreloadService: VideoPreloadServiceImpl,
    private val priorityTaskManager: PriorityTaskManager,
    private val playbackDataSource: CacheDataSource.Factory,
    ioScope: CoroutineScope,
) : PlayerBase() {
    private companion object {
        /**
         * Window in milliseconds within which prepare treats a return to the same id as resuming
         * the earlier pause.
         */
        private const val PAUSE_RESUME_DELAY_THRESHOLD = 150
        private const val TAG = "StorytellerPlayerImpl"
        private const val PLAYBACK_LOGGER_TAG = "$TAG:playback"

        /**
         * A decoder selector that keeps only software decoders when [isDecodeOnly] is set,
         * otherwise all decoders for the mime type.
         */
        private fun filterDecoders(
            isDecodeOnly: Boolean,
            mimeType: String,
            requiresSecureDecoder: Boolean,
            requiresTunnelingDecoder: Boolean,
        ): List<MediaCodecInfo> =
            MediaCodecSelector.DEFAULT
                .getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
                .filter { !isDecodeOnly || it.softwareOnly }

        /**
         * Invoked through createPlayer's onCreated callback after the listener is attached. It
         * binds the view only if the weakly held PlayerView is still alive, then applies repeat
         * mode and autoplay.
         */
        private fun configurePlayer(
            playerImpl: StorytellerPlayerImpl,
            repeatMode: Int,
            playWhenReady: Boolean,
            player: ExoPlayer,
        ) {
            playerImpl.viewRef.get()?.let { playerImpl.bindPlayerView(player, it) }
            player.repeatMode = repeatMode
            player.playWhenReady = playWhenReady
        }
    }

    internal var url: String? = null
    internal var softwareDecoderOnly = false
    /**
     * Owner and view are held weakly, so the long-lived player does not keep a released screen in
     * memory.
     */
    internal var ownerRef = WeakReference<ViewListener?>(null)
    internal var viewRef = WeakReference<PlayerView?>(null)

    private val _state = MutableStateFlow(PlaybackState.IDLE)
    override val state: MutableStateFlow<PlaybackState> = _state

    private val _ready = MutableStateFlow(false)
    override val ready: MutableStateFlow<Boolean> = _ready

    private val _playing = MutableStateFlow(false)
    override val playing: MutableStateFlow<Boolean> = _playing

    private val _firstFrame = MutableStateFlow<String?>(null)
    override val firstFrame: MutableStateFlow<String?> = _firstFrame

    /**
     * With one buffered slot and DROP_OLDEST, an emit never suspends, and a slow collector sees
     * the newest event rather than a backlog.
     */
    private val _events = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    override val events: MutableSharedFlow<Unit> = _events

    internal val activeIdFlow = MutableStateFlow<String?>(null)
    internal val activeId: String? get() = activeIdFlow.value

    private val _source = MutableStateFlow<ViewState?>(null)
    override val source: MutableStateFlow<ViewState?> = _source

    internal var pauseJob: Job? = null
    private val playerListener = PlayerEventListener(this)
    /**
     * The value -1 means nothing is saved. These three fields are written by play and consumed
     * once by prepare's resume check.
     */
    private var pausedAtMillis = -1L
    private var pausedPosition = -1L
    private var pausedId = ""

    /**
     * Keyed on both id and view state. prepare removes its own entry before waiting and checks for
     * it again afterwards, which detects a pause that arrived during the wait.
     */
    private val pausedRequests = mutableSetOf<PausedVideo>()

    internal var exoPlayer: ExoPlayer? = null
    internal var pendingTimestamp: Long = 0
    private val lifecycleListener = PlaybackStateListener(this)

    /**
     * The listener is added before onCreated runs, so configurePlayer's changes are already seen
     * by playerListener. All media is read through playbackDataSource, and video is cropped to
     * fill its surface.
     */
    internal fun createPlayer(
        context: Context,
        isDecodeOnly: Boolean,
        onCreated: (ExoPlayer) -> Unit,
    ): ExoPlayer {
        val player = ExoPlayer
            .Builder(context)
            .setRenderersFactory(
                DefaultRenderersFactory(context).setMediaCodecSelector {
                    // When isDecodeOnly is set, the player may only pick software decoders. If
                    // none exists for a mime type, the list is empty.
                    mimeType,
                    requiresSecureDecoder,
                    requiresTunnelingDecoder,
                    ->
                    filterDecoders(isDecodeOnly, mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
                },
            )
            .setLoadControl(DefaultLoadControl())
            .setTrackSelector(DefaultTrackSelector(context))
            .setMediaSourceFactory(DefaultMediaSourceFactory(context).setDataSourceFactory(playbackDataSource))
            .setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            .setPriorityTaskManager(priorityTaskManager)
            .build()
        player.addListener(playerListener)
        onCreated(player)
        return player
    }

    fun setupPlayer(
        repeatMode: Int,
        playWhenReady: Boolean,
        decodeOnly: Boolean,
    ) {
        // Saves the decoder flag and builds a fresh player. Any existing exoPlayer reference is
        // overwritten here rather than released.
        softwareDecoderOnly = decodeOnly
        exoPlayer = createPlayer(appContext, decodeOnly) { player ->
            configurePlayer(this, repeatMode, playWhenReady, player)
        }
    }

    /**
     * The listener is removed before release so that no callbacks arrive while the player shuts
     * down. The view is detached so it does not keep a released player.
     */
    fun releasePlayer() {
        val player = exoPlayer ?: return
        player.stop()
        player.removeListener(playerListener)
        viewRef.get()?.setPlayer(null)
        player.release()
        exoPlayer = null
    }

    /**
     * Finds the nearest LifecycleOwner by unwrapping ContextWrapper layers, starting from the
     * view's context. If none is found, lifecycleListener keeps its previous player and scope.
     */
    private fun bindPlayerView(player: ExoPlayer, view: PlayerView) {
        // Walk up the context wrappers to find the hosting LifecycleOwner
        var context: Context? = view.context
        var lifecycleOwner: LifecycleOwner? = null
        while (context is ContextWrapper) {
            if (context is LifecycleOwner) {
                lifecycleOwner = context
                break
            }
            context = context.baseContext
        }
        lifecycleOwner?.lifecycleScope?.also {
            // Detaches lifecycleListener from any earlier player and clears its flags before
            // copying the current player's state. Removing it before adding it again keeps a
            // single registration on this player.
            lifecycleListener.hideJob?.cancel()
            lifecycleListener.player?.removeListener(lifecycleListener)
            lifecycleListener.playWhenReady = false
            lifecycleListener.buffering = false
            lifecycleListener.loading = false
            lifecycleListener.playing = false
            lifecycleListener.scope = it
            lifecycleListener.player = player
            lifecycleListener.playWhenReady = player.playWhenReady
            lifecycleListener.buffering = player.playbackState == Player.STATE_BUFFERING
            lifecycleListener.loading = player.isLoading
            lifecycleListener.playing = player.isPlaying
            player.removeListener(lifecycleListener)
            player.addListener(lifecycleListener)
        }
        view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        view.player = player
        view.setErrorMessageProvider(null)
        view.setKeepContentOnPlayerReset(true)
        // This selects the resize mode depending on the video size:
        // landscape videos use FIT, all other videos use ZOOM.
        val videoSize = player.videoSize
        val width = videoSize.width
        val height = videoSize.height
        // A 1920x1080 video gives FIT and a 1080x1920 video gives ZOOM. A 0x0 size, reported
        // before any frame is decoded, also gives ZOOM.
        val mode = if (width > 0 && height > 0 && width > height) {
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        } else {
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }

        if (view.resizeMode != mode) {
            view.resizeMode = mode
        }

        // Set the background to black
        view.setBackgroundColor(Color.BLACK)
    }

    /**
     * Keeps the URL, then builds a progressive source on the playback cache (the same cache
     * factory the preload service plays from). A load error is retried at least 3 times before
     * it fails.
     */
    internal fun prepareSource(url: String) {
        this@StorytellerPlayerImpl.url = url
        val source = ProgressiveMediaSource
            .Factory(playbackDataSource)
            .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy(3))
            .createMediaSource(MediaItem.fromUri(url))
        exoPlayer?.setMediaSource(source)
        exoPlayer?.prepare()
    }

    /**
     * Pauses: cancels any pending pauseJob and stops playback by clearing playWhenReady. A null id
     * pauses whatever is active. A non-null id that is not activeId leaves playback untouched.
     */
    override fun play(id: String?, viewState: ViewState?) {
        pauseJob?.cancel()
        pauseJob = null

        if (exoPlayer == null) {
            loggingService.logW("[pause-fail] pause $id not needed as player is null", tag = PLAYBACK_LOGGER_TAG)
            return
        }

        loggingService.debug("[pause-request] pause $id currentOwner=${ownerRef.get()}", PLAYBACK_LOGGER_TAG)

        if (!playing.value && activeId == null) {
            loggingService.logW(
                "[pause-fail] pause $id not needed as nothing is currently playing",
                tag = PLAYBACK_LOGGER_TAG,
            )
            return
        }

        if (id != null && id != activeId) {
            loggingService.error("[pause-fail] pause $id currentOwner=${ownerRef.get()}", null, PLAYBACK_LOGGER_TAG)
            return
        }

        // Position, time and id are captured together under the player's lock, so prepare never
        // sees a mix of two pauses.
        exoPlayer?.let { player ->
            synchronized(player) {
                pausedPosition = exoPlayer?.currentPosition ?: -1
                pausedAtMillis = System.currentTimeMillis()
                pausedId = activeId.orEmpty()
            }
        }

        // The idle state is never recorded, so the pause calls that bind makes cannot block a
        // later prepare.
        if (id != null && viewState != null && viewState != IdleViewState.INSTANCE) {
            pausedRequests.add(PausedVideo(id, viewState))
        }

        exoPlayer?.playWhenReady = false
        val reason = if (id == null) "no id" else "id matches"
        loggingService.debug("[pause-success] pause $id, reason: $reason", PLAYBACK_LOGGER_TAG)
    }

    override fun seekTo(timestamp: Long) {
        exoPlayer?.seekTo(timestamp)
        loggingService.debug("seekTo $timestamp", PLAYBACK_LOGGER_TAG)
    }

    /**
     * The order matters. firstFrame is cleared so that prepare waits for the new video's frame
     * rather than the old one. Then the active video is paused, the old owner is unbound, and the
     * new view is attached. The source is prepared last, and only then is the new id published.
     */
    override fun bind(id: String, videoUrl: String, owner: ViewListener, styledPlayerView: PlayerView) {
        val currentOwner = ownerRef.get()

        // Reset to the default state
        val viewState = IdleViewState.INSTANCE
        _firstFrame.value = null
        play(activeId, viewState)

        // Try to clean up after the previous owner
        unbind(currentOwner)

        // Take ownership
        loggingService.debug("Taking ownership $owner", TAG)
        ownerRef = WeakReference(owner)
        viewRef = WeakReference(styledPlayerView)

        exoPlayer?.let { player -> bindPlayerView(player, styledPlayerView) }

        // Accept a new source
        prepareSource(videoUrl)

        loggingService.debug("rebind: $id newOwner: $owner", PLAYBACK_LOGGER_TAG)
        activeIdFlow.value = id
        // Calls play once more with the new id and the idle state. Because the state is idle,
        // nothing is added to pausedRequests.
        play(id, viewState)
    }

    override suspend fun prepare(
        id: String,
        repeatMode: Int,
        autoPlay: Boolean,
        viewState: ViewState,
    ) {
        // Drops any earlier pause for this id and state, so the check after the wait only reacts
        // to a pause that happened during it.
        pausedRequests.remove(PausedVideo(id, viewState))
        loggingService.debug("[play-request] $id currentOwner=${ownerRef.get()}", PLAYBACK_LOGGER_TAG)
        loggingService.debug("[play-request] $id, waiting for first frame", PLAYBACK_LOGGER_TAG)
        // Suspends until firstFrame equals id. If that never happens, this call never returns.
        _firstFrame.filterNotNull().filter { it == id }.first()
        if (pausedRequests.contains(PausedVideo(id, viewState)) && viewState != IdleViewState.INSTANCE) {
            loggingService.debug("[play-request] $id, this video was paused", PLAYBACK_LOGGER_TAG)
            return
        } else {
            loggingService.debug("[play-success] $id, first frame rendered", PLAYBACK_LOGGER_TAG)
            if (loggingService.enabled) {
                Log.i(PLAYBACK_LOGGER_TAG, "")
            }
        }
        exoPlayer?.let { player ->
            player.repeatMode = repeatMode
            // Resume from the paused position if it's been a short amount of time.
            // If we're doing a quick scroll away and scroll back.
            @Suppress("ktlint:standard:max-line-length")
            if (id == pausedId && System.currentTimeMillis() - pausedAtMillis < PAUSE_RESUME_DELAY_THRESHOLD && pausedPosition > 0) {
                if (!autoPlay) {
                    seekTo(pausedPosition)
                }
                pausedAtMillis = -1
                pausedPosition = -1
            }

            player.playWhenReady = true

            // The id becomes active only if a player exists. With no player, this call returns
            // after the wait and changes nothing.
            activeIdFlow.value = id
        }
    }
}

