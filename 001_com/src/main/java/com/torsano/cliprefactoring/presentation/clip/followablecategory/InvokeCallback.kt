/*
 * Wraps a callback in a new lambda that invokes it when called.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

fun InvokeCallback(
    callback: () -> Unit
) = {
    callback()
}
