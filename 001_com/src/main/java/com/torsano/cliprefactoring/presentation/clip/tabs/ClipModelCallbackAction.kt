/*
 * Returns a lambda that passes the bound clip to the callback, or does nothing when the callback
 * is null.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

private fun ClipModelCallbackAction(
    onClick: ((ClipModel) -> Unit)?,
    clip: ClipModel,
): () -> Unit = { onClick?.invoke(clip) }
