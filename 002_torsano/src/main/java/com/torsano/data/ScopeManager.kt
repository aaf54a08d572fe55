/*
 * The pool of data source scopes that the root component hands out (sessionProvider);
 * StorytellerScopeManager is its implementation.
 */
package com.torsano.data

import com.torsano.ui.di.datasource.DataSourceScope

interface ScopeManager {
    fun acquire(scope: ScopeId, handle: ScopeHandle): DataSourceScope

    fun componentOf(scope: ScopeId): DataSourceScope

    fun release(vararg handles: ScopeHandle): Boolean
}
