/*
 * Click filter that passes an action click on only if more than 300 ms have gone by since the last
 * one passed, with that time kept in a shared LongRef.
 */
package com.torsano.ui.pager.components.clipactions

import com.torsano.domain.entities.Action
import kotlin.jvm.internal.Ref

//Prevent double click
internal class DebouncedActionClick(
    private val lastClickTime: Ref.LongRef,
    private val onClick: (Int, Action) -> Unit
) : Function2<Int, Action, Unit> {
    private val debounceTime = 300L

    override operator fun invoke(index: Int, action: Action) {
        val currentTime = System.currentTimeMillis()
        // The comparison is strictly greater: after a click passes at 1000 ms, clicks at 1250 and
        // 1300 are dropped and one at 1301 passes.
        if (currentTime - lastClickTime.element > debounceTime) {
            lastClickTime.element = currentTime
            onClick(index, action)
        }
    }
}
