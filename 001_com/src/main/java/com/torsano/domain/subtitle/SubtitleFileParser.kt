/*
 * Parses a WebVTT file into ClipSubtitle cues, reading lines on the injected IO dispatcher. Local
 * variables form a small state machine: a timing line opens a cue, later lines gather its text,
 * and a blank or header line closes it. Any exception is logged and yields an empty list.
 */
package com.torsano.domain.subtitle

import java.io.File
import kotlinx.coroutines.withContext

/*
    Used to parse WebVTT subtitle files into cues.
 */
class SubtitleFileParser(
    private val filePath: String,
    private val dependencies: SubtitleDependencies
) {

    suspend fun parse(): List<ClipSubtitle> = withContext(dependencies.ioDispatcher) {
        val videoCues = mutableListOf<ClipSubtitle>()
        var currentCueId: String? = null
        var currentStartTime: String? = null
        var currentEndTime: String? = null
        var currentText = StringBuilder()
        var inCue = false

        try {
            File(filePath).forEachLine { line ->
                when {
                    // The header line and blank lines both end the current cue
                    line.startsWith("WEBVTT") || line.isBlank() -> {
                        // A cue is emitted only after a timing line opened it and text followed,
                        // which is why both times can be unwrapped with !!.
                        if (inCue && currentText.isNotEmpty()) {
                            videoCues.add(
                                ClipSubtitle(
                                    currentCueId,
                                    currentStartTime!!,
                                    currentEndTime!!,
                                    currentText.toString().trim()
                                )
                            )
                            currentCueId = null
                            currentStartTime = null
                            currentEndTime = null
                            inCue = false
                            currentText.clear()
                        }
                    }

                    line.contains("-->") -> {
                        val times = line.split(" --> ")
                        // For "00:00:01.000 --> 00:00:04.000 align:start" the start is
                        // "00:00:01.000" and the end is "00:00:04.000"; cue settings are dropped.
                        currentStartTime = times[0].trim()
                        currentEndTime = times[1].trim().split(Regex("\\s+")).first()
                        inCue = true
                    }

                    else -> {
                        if (inCue) {
                            // Each text line gets a newline so multi-line cues keep their breaks;
                            // the trim on emit drops the last one.
                            currentText.append(line.trim()).append("\n")
                        } else {
                            // Assume this line is the cue identifier
                            currentCueId = line.trim()
                        }
                    }
                }
            }

            // Add the last cue if present
            if (currentText.isNotEmpty() && currentStartTime != null && currentEndTime != null) {
                // Without this, a file not ending in a blank line loses its final cue.
                videoCues.add(
                    ClipSubtitle(
                        currentCueId,
                        currentStartTime!!,
                        currentEndTime!!,
                        currentText.toString().trim()
                    )
                )
            }
        } catch (e: Exception) {
            // Any failure, such as a missing file or a timing line lacking " --> ", discards cues
            // already parsed.
            dependencies.loggingService.logE("Failed to parse subtitle file", e)
            return@withContext emptyList()
        }

        videoCues
    }
}
