/*
 * Supplies the search scope from the fragment's arguments as a function returning ScopeId, using
 * the parcelable stored under ARG_SCOPE_ID.
 */
package com.torsano.ui.search

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import com.torsano.data.CategoriesScope
import com.torsano.data.NoScope
import com.torsano.data.ScopeId
import com.torsano.data.ScopeIdApp
import com.torsano.data.ScopeIdStory

internal class ScopeArgsProvider(
    private val fragment: SearchFragment
) : () -> ScopeId {
    override fun invoke(): ScopeId {
        val args: Bundle = fragment.requireArguments() ?: return NoScope
        // The value is read as a plain Parcelable, so any stored class comes back. The when below
        // then decides whether it is one of the four accepted ScopeId kinds, and anything else
        // becomes NoScope.
        val parcelable = BundleCompat.getParcelable(
            args, "ARG_SCOPE_ID", Parcelable::class.java
        )
        // Missing or unknown scope types fall back to NoScope
        return when (parcelable) {
            is ScopeIdStory,
            is NoScope,
            is CategoriesScope,
            is ScopeIdApp -> parcelable as ScopeId
            else -> null
        } ?: NoScope
    }
}
