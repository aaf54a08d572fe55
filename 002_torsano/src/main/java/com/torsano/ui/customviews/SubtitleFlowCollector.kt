/*
 * Polls the owner's player and pushes one cue-or-null value per tick into the supplied collector,
 * stopping once the scope is no longer active.
 */
package com.torsano.ui.customviews

import androidx.media3.extractor.text.webvtt.WebvttParserUtil
import com.torsano.domain.subtitle.ClipSubtitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

/**
 * Emits the subtitle cue active at the current playback position once per ~100ms tick. A cue is
 * "active" when current position is within [startTime, endTime]. Emits null when no cue matches
 * (the dispatcher treats null as empty text).
 */
internal class SubtitleFlowCollector(
    private val scope: CoroutineScope,
    private val subtitles: List<ClipSubtitle>,
    private val owner: StorytellerPlayerImpl,
) {
    suspend fun collect(collector: FlowCollector<ClipSubtitle?>) {
        // With no subtitles the loop never runs, so nothing is emitted.
        while (scope.isActive && subtitles.isNotEmpty()) {
            val pos = owner.exoPlayer?.currentPosition ?: 0L
            // firstOrNull means the earliest listed cue wins when cues overlap.
            val active = subtitles.firstOrNull { sub ->
                val start = WebvttParserUtil.parseTimestampUs(sub.startTime) / 1000
                val end = WebvttParserUtil.parseTimestampUs(sub.endTime) / 1000
                start <= pos && pos <= end
            }
            collector.emit(active)
            delay(100)
        }
    }
}
