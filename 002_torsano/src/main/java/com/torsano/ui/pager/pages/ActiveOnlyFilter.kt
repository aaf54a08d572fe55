/*
 * Reduces five playback flags to one Boolean.
 */
package com.torsano.ui.pager.pages

internal class ActiveOnlyFilter() {
    operator fun invoke(
        videoReady: Boolean,
        videoBuffering: Boolean,
        videoError: Boolean,
        videoPlayPaused: Boolean,
        videoMuted: Boolean
    ): Boolean {
        // True only when ready and none of the other four flags is set; for example, ready but
        // muted gives false.
        return videoReady
                && !videoBuffering
                && !videoError
                && !videoPlayPaused
                && !videoMuted
    }
}
