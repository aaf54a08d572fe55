/*
 * Wraps a StoryPagerViewModel as a zero-argument function reference named dismissLinkModal, whose
 * invoke sets the model's mutableCurrentPage to null.
 */
package com.torsano.ui.pager

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update

internal class DismissLinkModalFunction(viewModel: StoryPagerViewModel) : FunctionReferenceImpl(
    0,
    viewModel,
    StoryPagerViewModel::class.java,
    "dismissLinkModal",
    "dismissLinkModal()V",
    0
), Function0<Unit> {
    override fun invoke() {
        (receiver as StoryPagerViewModel).mutableCurrentPage.update {
            null
        }
    }
}
