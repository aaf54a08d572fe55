/*
 * Runs the callback only when the given string has at least one character.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import kotlinx.coroutines.CoroutineScope

class NonEmptyAction(
    private val value: String,
    private val onNonEmpty: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (value.isNotEmpty()) onNonEmpty()
    }
}
