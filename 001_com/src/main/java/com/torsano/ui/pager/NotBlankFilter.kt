/*
 * Sequence predicate that drops empty or whitespace-only subtitle URLs before deduplication.
 */
package com.torsano.ui.pager

/**
 * Conserve uniquement les URL de sous-titres non vides (hors espaces).
 *
 * @see preloadSubtitles
 */
internal object NotBlankFilter : (String) -> Boolean {
    override fun invoke(url: String): Boolean = url.isNotBlank()
}
