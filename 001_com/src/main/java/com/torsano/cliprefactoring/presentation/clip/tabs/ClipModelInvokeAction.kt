/*
 * Binds one clip to an optional click callback; a null callback does nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

private fun ClipModelInvokeAction(
    onClick: ((ClipModel) -> Unit)?,
    clip: ClipModel,
): () -> Unit = { onClick?.invoke(clip) }
