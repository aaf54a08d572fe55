/*
 * Sequence mapper that turns each candidate page into its subtitle URL for preloading.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page

/**
 * Extrait l’URL de sous-titre d’une page.
 *
 * @see preloadSubtitles
 */
internal object PageSubtitleUrlMapper : (Page) -> String {
    override fun invoke(page: Page): String = page.subtitleUrl
}
