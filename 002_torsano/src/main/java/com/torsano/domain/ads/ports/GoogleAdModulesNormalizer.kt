/*
 * Makes sure at most one module with a Google ad source stays in the list. The first such module
 * wins, and all non-Google modules are kept in their original order. When more than one Google
 * module is present, a warning string lists the kept one and the dropped ones.
 */
package com.torsano.domain.ads.ports

/** Keeps only the first Google ad module and describes the dropped ones in a warning. */
internal fun normalizeModules(modules: List<StorytellerModule>): StorytellerModulesNormalization {
    // Formats a module as "sourceName[ClassName]". It falls back to the full class name when
    // simpleName is empty, and it throws for a module with no Google ad source.
    fun StorytellerModule.descriptor(): String = googleAdSource?.let { source ->
        val moduleClassName = javaClass.simpleName.ifEmpty { javaClass.name }
        "${source.name}[$moduleClassName]"
    } ?: throw IllegalArgumentException("descriptor() should only be used for Google modules.")

    val googleModules = modules.filter { it.googleAdSource != null }
    // With zero or one Google module, the input list is returned as it is and there is no warning.
    if (googleModules.size <= 1) {
        return StorytellerModulesNormalization(
            normalizedModules = modules,
            releaseWarning = null
        )
    }

    val winner = googleModules.first()
    val removedDescriptors = googleModules
        .drop(1)
        .joinToString { it.descriptor() }
    // This is the same module as winner, found by position. For example, [A, G1, B, G2] becomes
    // [A, G1, B], and the warning names G2 as dropped.
    val winnerIndex = modules.indexOfFirst { it.googleAdSource != null }
    val winnerSource = winner.googleAdSource
        ?: throw IllegalArgumentException("descriptor() should only be used for Google modules.")

    return StorytellerModulesNormalization(
        normalizedModules = modules.filterIndexed { index, module ->
            module.googleAdSource == null || index == winnerIndex
        },
        releaseWarning = buildString {
            append("Multiple Google Ad modules were provided. Only one Google Ad module can be active at a time. ")
            append("Keeping ${winnerSource.name}[")
            append(winner.javaClass.simpleName.ifEmpty { winner.javaClass.name })
            append("]")
            append("; dropping ")
            append(removedDescriptors)
            append('.')
        }
    )
}
