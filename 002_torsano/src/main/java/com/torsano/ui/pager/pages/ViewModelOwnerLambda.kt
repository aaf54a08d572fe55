/*
 * Hands back the given QuizPageFragment as an untyped owner on every call.
 */
package com.torsano.ui.pager.pages

internal class ViewModelOwnerLambda(private val owner: QuizPageFragment) : () -> Any {
    override fun invoke(): Any = owner
}
