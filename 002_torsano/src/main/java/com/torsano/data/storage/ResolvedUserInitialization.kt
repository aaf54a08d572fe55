/*
 * Pairs a resolved hashed user, possibly null, with diagnostics gathered while resolving it.
 */
package com.torsano.data.storage

import com.torsano.domain.entities.StorytellerUserInput

internal data class ResolvedUserInitialization(
    val hashedUser: StorytellerUserInput?,
    val diagnostics: UserInitializationDiagnostics,
)
