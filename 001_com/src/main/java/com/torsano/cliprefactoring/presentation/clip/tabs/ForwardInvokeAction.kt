/*
 * Function object that forwards each call to the holder's onClick.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.ui.util.FocusableClickable

class ForwardInvokeAction(
  private val holder: FocusableClickable,
) : () -> Unit {
  override fun invoke() {
    holder.onClick()
  }
}
