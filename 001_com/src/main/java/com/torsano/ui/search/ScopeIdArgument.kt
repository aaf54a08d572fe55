/*
 * Reads the ARG_SCOPE_ID parcelable from the sheet's arguments and returns it only if it is
 * NoScope, ScopeIdStory, CategoriesScope or ScopeIdApp. A missing value or any other type ends in
 * IllegalStateException. requireArguments also throws if the sheet has no arguments bundle.
 */
package com.torsano.ui.search

import android.os.Parcelable
import androidx.core.os.BundleCompat
import com.torsano.data.CategoriesScope
import com.torsano.data.NoScope
import com.torsano.data.ScopeId
import com.torsano.data.ScopeIdApp
import com.torsano.data.ScopeIdStory

internal class ScopeIdArgument(private val fragment: SearchBottomSheet) : () -> ScopeId {

    override fun invoke(): ScopeId = BundleCompat.getParcelable(
        fragment.requireArguments(),
        "ARG_SCOPE_ID",
        Parcelable::class.java,
    )
        .let { parcelable ->
            when (parcelable) {
                is NoScope,
                is ScopeIdStory,
                is CategoriesScope,
                is ScopeIdApp -> parcelable as ScopeId

                else -> null
            }
        }
        ?: error("Bundle missing required extra: [scopeId] ARG_SCOPE_ID")
}
