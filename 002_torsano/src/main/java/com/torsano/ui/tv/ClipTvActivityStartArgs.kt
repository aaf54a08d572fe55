/*
 * Immutable holder of the TV clip launch arguments, with equality, hashing and a string form over
 * all three fields, as a data class would give.
 */
package com.torsano.ui.tv

class ClipTvActivityStartArgs(
    val collectionId: String,
    val clipId: String,
    val analyticsContext: Map<String, Any?>?
) {
    override fun toString(): String = "ClipTvActivityStartArgs(collectionId=$collectionId, clipId=$clipId, analyticsContext=$analyticsContext)"
    /**
     * Folds with multiplier 31 and Int overflow wrapping; a null analytics context adds 0, so the
     * hash becomes (h(collectionId) * 31 + h(clipId)) * 31.
     */
    override fun hashCode(): Int = (collectionId.hashCode() * 31 + clipId.hashCode()) * 31 + (analyticsContext?.hashCode() ?: 0)
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClipTvActivityStartArgs) return false
        if (collectionId != other.collectionId) return false
        if (clipId != other.clipId) return false
        if (analyticsContext != other.analyticsContext) return false
        return true
    }
}
