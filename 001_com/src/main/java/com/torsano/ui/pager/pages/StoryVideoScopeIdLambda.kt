/*
 * Reads the scope id parcelable from a StoryVideoPageFragment's arguments and returns it as a
 * ScopeId. It fails fast when the value is absent.
 */
package com.torsano.ui.pager.pages

import android.os.Parcelable
import androidx.core.os.BundleCompat
import com.torsano.data.CategoriesScope
import com.torsano.data.NoScope
import com.torsano.data.ScopeId
import com.torsano.data.ScopeIdApp
import com.torsano.data.ScopeIdStory

@Suppress("DEPRECATION")
class StoryVideoScopeIdLambda(
    private val fragment: StoryVideoPageFragment
) : () -> ScopeId {
    override fun invoke(): ScopeId {
        // Only the four listed ScopeId subtypes are accepted. Any other parcelable, or none at
        // all, becomes null and triggers the exception below. requireArguments itself throws when
        // the fragment has no arguments.
        val value = fragment.requireArguments().let { bundle ->
            when (val v = BundleCompat.getParcelable(bundle, "ARG_SCOPE_ID", Parcelable::class.java)) {
                is ScopeIdStory, is CategoriesScope, is ScopeIdApp, is NoScope -> v as ScopeId
                else -> null
            }
        }
        return value ?: throw IllegalStateException("Bundle missing required extra: [scopeId] ARG_SCOPE_ID")
    }
}
