/*
 * Combines the playing and muted flags: true only while playing and not muted.
 */
package com.torsano.ui.pager.pages

internal class AndNotCombiner : suspend (Boolean, Boolean) -> Boolean {
    override suspend operator fun invoke(playing: Boolean, muted: Boolean): Boolean {
        return playing && !muted
    }
}
