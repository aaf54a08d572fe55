/*
 * Attaches a Bundle of key-value arguments to a Fragment, replacing any arguments it already had.
 */
package com.torsano.ui.common

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * A utility function to simplify setting arguments on a Fragment.
 * It takes a variable number of pairs representing the key and value.
 *
 * Example:
 * val myFragment = MyFragment().withArguments(
 * "key_one" to "A string value",
 * "key_two" to 12345,
 * "key_three" to MyParcelableData()
 * )
 *
 * @param args A list of key-value pairs to be placed in the Fragment's arguments Bundle.
 * Null pairs will be ignored.
 * @return The same Fragment instance, allowing for method chaining.
 */
fun Fragment.withArguments(vararg args: Pair<String, Any?>?): Fragment {
    // Only whole null pairs are removed; a pair with a null value is stored as null. bundleOf
    // throws IllegalArgumentException for value types a Bundle cannot hold.
    arguments = bundleOf(*args.filterNotNull().toTypedArray())
    return this
}
