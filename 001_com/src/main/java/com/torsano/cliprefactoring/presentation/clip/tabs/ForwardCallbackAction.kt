/*
 * Function object that passes each call on to the holder's onClick.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.ui.util.FocusableClickable

class ForwardCallbackAction(
  private val holder: FocusableClickable,
) : () -> Unit {
  override fun invoke() {
    holder.onClick()
  }
}
