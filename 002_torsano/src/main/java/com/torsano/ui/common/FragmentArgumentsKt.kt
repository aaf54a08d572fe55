/*
 * Builds the arguments bundle from the non-null pairs only and returns the same fragment so calls
 * can be chained.
 */
package com.torsano.ui.common

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

internal fun <T : Fragment> T.withArguments(vararg args: Pair<String, Any?>?): T {
  val filtered = args.filterNotNull().toTypedArray()
  arguments = bundleOf(*filtered)
  return this
}
