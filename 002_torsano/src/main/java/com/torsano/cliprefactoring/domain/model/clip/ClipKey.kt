/*
 * Identifies a clip feed by collection, feed type and category ids, and turns that identity into a
 * string key. Feed types also convert to and from analytic names.
 */
package com.torsano.cliprefactoring.domain.model.clip

data class ClipKey(
    val collection: String,
    val type: Type,
    val categoryId: String? = null,
    val externalCategoryId: String? = null,
    val hashCodeActivity: Int = 0,
) {
    /**
     * Following keys leave out hashCodeActivity, and category latest/popular keys use only the
     * external category id. For example, ClipKey("c", ForYou, "x", hashCodeActivity = 5) gives
     * "c/ForYou/x/5", and a null categoryId prints as "null".
     */
    fun key(): String = when {
        type is Type.Following -> "$collection/${type::class.simpleName}/$categoryId"
        type is Type.CategoryLatest || type is Type.CategoryPopular ->
            "${type::class.simpleName}/$externalCategoryId"

        else -> "$collection/${type::class.simpleName}/$categoryId/$hashCodeActivity"
    }

    fun isFollowing() = type is Type.Following

    /**
     * Resetting hashCodeActivity to 0 yields the same key() as an instance created with the
     * default value.
     */
    fun copyWithoutHashCode() = copy(hashCodeActivity = 0)

    companion object {
        fun default(): ClipKey = ClipKey("", Type.Default)
    }

    sealed class Type(val analyticName: String) {
        data object Default : Type("default")
        data object ForYou : Type("forYou")
        data object Following : Type("following")
        data object CategoryLatest : Type("categoryLatest")
        data object CategoryPopular : Type("categoryPopular")

        companion object {
            /**
             * A null or unrecognised name falls back to Default.
             */
            fun fromAnalyticName(name: String?): Type {
                return when (name) {
                    ForYou.analyticName -> ForYou
                    Following.analyticName -> Following
                    CategoryLatest.analyticName -> CategoryLatest
                    CategoryPopular.analyticName -> CategoryPopular
                    else -> Default
                }
            }
        }
    }
}
