/*
 * Gathers the intent extra keys and helpers that write or read them. Scope is written under
 * ARG_SCOPE_ID, and search origin, opened reason and result receiver are read back, with a default
 * only for search origin.
 */
package com.torsano.ui.common.utils

import android.content.Intent
import android.os.ResultReceiver
import androidx.core.content.IntentCompat
import com.torsano.data.AppScope
import com.torsano.data.ClipsScope
import com.torsano.data.ScopeId
import com.torsano.data.SearchScope
import com.torsano.data.StoriesScope
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.SearchFrom

internal sealed class IntentExtras {

    companion object {

        internal const val ARG_SCOPE_ID = "ARG_SCOPE_ID"

        internal const val ARG_SEARCH_FROM = "ARG_SEARCH_FROM"

        internal const val ARG_OPENED_REASON = "ARG_OPENED_REASON"

        internal const val ARG_RESULT_RECEIVER = "ARG_RESULT_RECEIVER"

        internal fun Intent.putScope(
            scope: ScopeId
        ): Intent {
            // Each branch passes the smart-cast subtype, so the matching putExtra overload is
            // chosen. Because the when is an expression, it must cover every ScopeId subtype. The
            // Intent is returned for chaining.
            return when (scope) {
                is ClipsScope -> putExtra(ARG_SCOPE_ID, scope)
                is SearchScope -> putExtra(ARG_SCOPE_ID, scope)
                is AppScope -> putExtra(ARG_SCOPE_ID, scope)
                is StoriesScope -> putExtra(ARG_SCOPE_ID, scope)
            }
        }

        /**
         * A missing extra and a string that matches no entry both give INSTANCE_METHOD.
         */
        internal fun Intent.getSearchFrom(): SearchFrom {
            return getStringExtra(ARG_SEARCH_FROM)?.let { serializedValue ->
                SearchFrom.entries.firstOrNull { searchFrom ->
                    searchFrom.serializedValue == serializedValue
                }
            } ?: SearchFrom.INSTANCE_METHOD
        }

        /**
         * A missing extra fails requireNotNull with IllegalArgumentException, and an unmatched
         * string makes first throw NoSuchElementException.
         */
        internal fun Intent.getOpenedReason(): OpenedReason {
            val serializedValue = requireNotNull(getStringExtra(ARG_OPENED_REASON)) {
                "Intent missing required extra: [openedReason] $ARG_OPENED_REASON"
            }

            return OpenedReason.entries.first { openedReason ->
                openedReason.serializedValue == serializedValue
            }
        }

        /**
         * Null when the extra is absent or is not a ResultReceiver.
         */
        internal fun Intent.getResultReceiver(): ResultReceiver? {
            return IntentCompat.getParcelableExtra(
                this,
                ARG_RESULT_RECEIVER,
                ResultReceiver::class.java
            )
        }
    }
}
