/*
 * Identifies a stories feed by an optional list of categories.
 */
package com.torsano.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StoriesScope(
    val categories: List<String>?
) : ScopeId(), Parcelable
