/*
 * Pairs a page with the reason it was opened, with toString and hashCode fixed to a constant
 * smooth value of true.
 */
package com.torsano.data

import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.pages.Page

internal data class PageChangeRequest(
    val page: Page,
    val openedReason: OpenedReason
) {
    // Page changes are always smooth, so smooth is reported as a constant.
    override fun toString(): String =
        "PageChangeRequest(page=$page, openedReason=$openedReason, smooth=true)"

    /**
     * Folding in a constant keeps equal requests' hashes equal, because equals compares only page
     * and openedReason.
     */
    override fun hashCode(): Int =
        (page.hashCode() * 31 + openedReason.hashCode()) * 31 + true.hashCode()
}
