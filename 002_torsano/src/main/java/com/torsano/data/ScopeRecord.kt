/*
 * Holds one data source scope: its component, the handles now using it, and a pending teardown
 * job. When the last handle is released, a delayed removal from the manager's map starts, and a
 * later acquire cancels it. All changes run under the manager's monitor.
 */
package com.torsano.data

import com.torsano.ui.di.DataComponent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Data source scopes are created or acquired based on incoming handles - this record is
 * kept per data source to represent one "lifecycle" of a data source
 */

internal class ScopeRecord(val manager: StorytellerScopeManager, val scope: ScopeId, val component: DataComponent) {

    /**
     * Guarded by the manager's lock, like the job below.
     */
    val handles = mutableSetOf<ScopeHandle>()
    var job: Job? = null

    fun releaseHandle(handle: ScopeHandle) {
        synchronized(manager) {
            handles.remove(handle)
            // once nothing uses the scope, schedule its removal - this keeps the existing components
            // around for scenarios where the scope is quickly torn down and re-created
            if (handles.isEmpty()) {
                job?.cancel()
                // Example: if the last handle is released at t=0, the scope leaves the map at
                // t=7000 ms unless acquire cancels this job first.
                job = manager.managerScope.launch {
                    delay(StorytellerScopeManager.KEEP_ITEM_TIME_MILLIS)
                    synchronized(manager) {
                        if (isActive && handles.isEmpty()) manager.scopes.remove(scope)
                    }
                }
            }
        }
    }
}
