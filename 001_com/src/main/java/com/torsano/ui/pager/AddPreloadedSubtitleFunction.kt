/*
 * Filter step that lets a URL through only the first time it is added to the view model's set.
 */
package com.torsano.ui.pager

/**
 * Marque une URL de sous-titre comme préchargée ; renvoie `false` si elle l'était déjà.
 *
 * @see preloadSubtitles
 */
internal class AddPreloadedSubtitleFunction(
    private val viewModel: PagerViewModel,
) : (String) -> Boolean {
    override fun invoke(url: String): Boolean = viewModel.preloadedSubtitles.add(url)
}
