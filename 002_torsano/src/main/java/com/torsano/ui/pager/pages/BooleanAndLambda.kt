/*
 * Suspend function of two flags that returns true only when both are true, which suits a flow
 * combine.
 */
package com.torsano.ui.pager.pages

// Combines two flags with a logical and.
class BooleanAndLambda : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(p1: Boolean, p2: Boolean): Boolean {
        return p1 && p2
    }
}
