/*
 * Parses a WebVTT subtitle file into ClipSubtitle cues on the supplied IO dispatcher, logging read
 * or parse failures through the supplied logger. A single pass over the lines drives a small state
 * machine: an identifier line, then a timing line that opens a cue, then text lines until a blank
 * line closes it.
 */
package com.torsano.domain.subtitle

import com.torsano.data.platform.BaseLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.File

class SubtitleParserDependencies(
    val ioDispatcher: CoroutineDispatcher,
    val loggingService: BaseLogger
) {
    /** Reads a WebVTT file into subtitle cues; returns an empty list if reading fails. */
    suspend fun parse(filePath: String): List<ClipSubtitle> = withContext(ioDispatcher) {
        val result = mutableListOf<ClipSubtitle>()
        var currentId: String? = null
        var currentStart: String? = null
        var currentEnd: String? = null
        val currentText = StringBuilder()
        // True from a timing line until the blank line that flushes its cue; decides whether a
        // plain line is cue text or an identifier.
        var inCueBlock = false

        try {
            File(filePath).forEachLine { raw ->
                val line = raw
                // Header and blank lines flush a pending cue, but a cue with no text yet stays
                // open, so the next plain line becomes its text.
                if (line.startsWith("WEBVTT") || line.isBlank()) {
                    if (inCueBlock && currentText.isNotEmpty()) {
                        result.add(
                            ClipSubtitle(
                                id = currentId,
                                startTime = currentStart!!,
                                endTime = currentEnd!!,
                                text = currentText.toString().trim()
                            )
                        )
                        currentId = null
                        currentStart = null
                        currentEnd = null
                        inCueBlock = false
                        currentText.clear()
                    }
                    if (!inCueBlock) currentId = null
                    return@forEachLine
                }

                if (line.contains("-->")) {
                    // Example: "00:01.000 --> 00:04.000 align:start" gives start "00:01.000" and
                    // end "00:04.000"; cue settings are dropped. An arrow without surrounding spaces leaves no
                    // second part, so indexing throws and the whole parse returns empty.
                    val times = line.split(" --> ")
                    currentStart = times[0].trim()
                    currentEnd = times[1].trim().split(Regex("\\s+")).first()
                    inCueBlock = true
                } else if (inCueBlock) {
                    // Lines are joined with newlines; the later trim drops only the trailing one,
                    // keeping inner breaks.
                    currentText.append(line.trim()).append("\n")
                } else {
                    // A plain line outside a cue becomes the next cue's identifier, replacing any
                    // earlier one.
                    currentId = line.trim()
                }
            }
        } catch (e: Exception) {
            loggingService.logE("Failed to parse subtitle file", e)
            // Cues parsed before the failure are discarded, so callers get all cues or none.
            return@withContext emptyList()
        }

        // Flushes the last cue when the file ends without a trailing blank line.
        if (currentText.isNotEmpty() && currentStart != null && currentEnd != null) {
            result.add(
                ClipSubtitle(
                    id = currentId,
                    startTime = currentStart!!,
                    endTime = currentEnd!!,
                    text = currentText.toString().trim()
                )
            )
        }

        result
    }
}
