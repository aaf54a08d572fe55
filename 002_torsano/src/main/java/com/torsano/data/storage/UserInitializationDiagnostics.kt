package com.torsano.data.storage

/** Describes how the current user was resolved during initialization. */
internal data class UserInitializationDiagnostics(
    /** `true` when [StorytellerUserInput] was null/blank and the SDK fell back to the default user. */
    val usedDefaultUser: Boolean,
    /** Hashed external id of the resolved user; `null` when there is none or it is blank. */
    val initializeUserHash: String?,
    /** Hashed id that was active before this call (if any). */
    val previousHashedUser: String?,
    /** Hashed id that will be active after this call. Same as [initializeUserHash] in current behavior. */
    val currentHashedUser: String?,
    /** `true` when [previousHashedUser] != [currentHashedUser]. */
    val userChanged: Boolean,
)
