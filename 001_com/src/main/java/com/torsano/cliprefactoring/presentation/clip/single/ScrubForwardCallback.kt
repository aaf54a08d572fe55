/*
 * Passes each scrub's start, end and direction unchanged to the wrapped callback.
 */
package com.torsano.cliprefactoring.presentation.clip.single

class ScrubForwardCallback(
    private val onScrub: (Long, Long, String) -> Unit,
) : (Long, Long, String) -> Unit {
    override fun invoke(
        from: Long,
        to: Long,
        direction: String,
    ) {
        onScrub.invoke(from, to, direction)
    }
}
