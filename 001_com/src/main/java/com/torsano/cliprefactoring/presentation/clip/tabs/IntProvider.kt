/*
 * Returns the same integer fixed at construction on every call.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

class IntProvider(private val value: Int) : () -> Int {
    override fun invoke(): Int = value
}
