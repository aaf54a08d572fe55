/*
 * One parsed subtitle cue; times stay raw text and id may be null.
 */
package com.torsano.domain.subtitle

data class ClipSubtitle(
    val id: String?,
    val startTime: String,
    val endTime: String,
    val text: String,
)
