/*
 * Builds a disposable-effect body that adds two focusable listeners to an optional focus
 * controller. It returns a result that carries the controller and both listeners.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.torsano.ui.util.FocusController
import com.torsano.ui.util.FocusableClickable

class ListenerDisposeFactory(
  private val listenerHolder: FocusController?,
  private val firstListener: FocusableClickable,
  private val secondListener: FocusableClickable,
) : (DisposableEffectScope) -> DisposableEffectResult {
  override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
    // A null controller skips the adding, but the result is still built and returned with null.
    listenerHolder?.let {
      it.addItem(firstListener); it.addItem(secondListener)
    }
    return ListenerDisposeResult(listenerHolder, firstListener, secondListener)
  }
}
