/*
 * Loads a subtitle file by URL through the repository and parses it into a list on the parser
 * dependencies' dispatcher.
 */
package com.torsano.cliprefactoring.domain.usecase.subtitle

import com.torsano.cliprefactoring.data.repository.SubtitleRepository
import com.torsano.domain.subtitle.SubtitleParserDependencies

class LoadSubtitlesUseCase(
    private val repository: SubtitleRepository,
    private val parseClipSubtitleFromFileUseCase: SubtitleParserDependencies
) {
    /**
     * The list is whatever SubtitleParserDependencies.parse produces for the file.
     */
    suspend operator fun invoke(url: String): List<*> {
        // A null file from the repository yields an empty list, and no parsing or dispatcher
        // switch takes place.
        val file = repository.loadSubtitle(url) ?: return emptyList<Any?>()
        val parser = parseClipSubtitleFromFileUseCase
        // Parsing runs on the parser's own dispatcher.
        return parser.parse(file)
    }
}
