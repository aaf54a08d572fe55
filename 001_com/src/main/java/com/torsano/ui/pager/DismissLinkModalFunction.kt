/*
 * Setting the active link URL to null makes HandleBottomSheetContent stop composing the LinkModal.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.flow.update

/**
 * Ferme le modal lien externe en réinitialisant l’URL active.
 */
internal class DismissLinkModalFunction(
    private val viewModel: PagerViewModel,
) : () -> Unit {
    override fun invoke() = viewModel._activeLinkUrl.update { null }
}
