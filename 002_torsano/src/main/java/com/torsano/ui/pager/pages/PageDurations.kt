/*
 * Works out how long a page is shown, in the page's own units, and turns a zero into null.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.pages.Page
import com.torsano.remote.dtos.PageType

// A video page without its own duration falls back to the given one; a zero duration means none.
fun Page.resolveDuration(adDuration: Long?): Long? {
    // Example: a VIDEO page with duration 0 and adDuration 15 gives 15, while an IMAGE page with
    // duration 0 gives 0L.
    var baseDuration = if (type == PageType.VIDEO && duration == 0) {
        adDuration
    } else {
        duration.toLong()
    }
    // A zero from either branch becomes null.
    if (baseDuration != null && baseDuration == 0L) {
        baseDuration = null
    }
    return baseDuration
}
