/*
 * Click action that passes the captured clip's id to the ClipViewedHandler each time it runs.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.list.ClipViewedHandler

internal class ClipIdClickAction(
    private val listAction: ClipViewedHandler,
    private val clip: ClipModel
) : () -> Unit {
    override fun invoke() {
        listAction.invoke(clip.id)
    }
}
