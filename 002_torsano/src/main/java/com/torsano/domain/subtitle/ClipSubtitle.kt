/*
 * One subtitle cue: optional identifier, timing strings as written, trimmed text.
 */
package com.torsano.domain.subtitle

data class ClipSubtitle(
    val id: String?,
    val startTime: String,
    val endTime: String,
    val text: String
)
