/*
 * Pools data source scopes by ScopeId and tracks their users through handles. acquire returns the
 * existing component, or builds one from the shared component builder, then registers the handle
 * and cancels any pending teardown. release passes handles to each ScopeRecord, which schedules
 * its own removal from the map once its handle set is empty. The public methods synchronize on
 * this manager, and ScopeRecord and its teardown job lock the same object, so the map and the
 * handle sets all change under one monitor.
 */
package com.torsano.data

import com.torsano.data.platform.BaseLogger
import com.torsano.data.platform.ConditionalLogger
import com.torsano.ui.di.DataComponent
import com.torsano.ui.di.DataSourceComponent
import com.torsano.ui.di.datasource.ComponentBuilder
import com.torsano.ui.di.datasource.DataSourceScope
import dagger.internal.Preconditions
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps track of data source scopes that may be referenced by more than one screen at a time.
 * 1. Any use of a data source acquires its scope with a unique [ScopeHandle] id (a uuid)
 *    associated with it.
 *
 * 2. The [ScopeHandle] hash and equals are based on the uuid, so handles can be parcelized
 *    and compared.
 *
 * 3. Handles are given back via [release]. Once a scope has no handles left, it is kept for
 *    [KEEP_ITEM_TIME_MILLIS] so that it can be quickly reused before it gets removed from the pool.
 */

internal class StorytellerScopeManager(
    loggingService: BaseLogger,
    val componentBuilder: ComponentBuilder,
    val managerScope: CoroutineScope,
) : ScopeManager {

    companion object {
        const val KEEP_ITEM_TIME_MILLIS = 7000L
    }

    val logger = ConditionalLogger(
        loggingService = loggingService,
        extraCondition = { false }
    )

    /**
     * Keyed by ScopeId. An entry stays here from its first acquire until its teardown job removes
     * it.
     */
    val scopes = mutableMapOf<ScopeId, ScopeRecord>()

    @Synchronized
    override fun acquire(scope: ScopeId, handle: ScopeHandle): DataSourceScope {
        return acquireHandle(scope, handle)
    }

    /**
     * Expects the caller to hold this manager's lock, as acquire does, because the shared builder
     * is mutated below.
     */
    fun acquireHandle(scope: ScopeId, scopeHandle: ScopeHandle): DataSourceScope {

        val scopeRecord =
            scopes[scope] ?: run {
                // create a new scope for this data source
                val componentBuilder = componentBuilder as DataSourceComponent
                // checkNotNull throws a NullPointerException on a null id. checkBuilderRequirement
                // throws IllegalStateException if the builder's dataSource is still unset.
                componentBuilder.dataSource = Preconditions.checkNotNull(scope)
                Preconditions.checkBuilderRequirement(componentBuilder.dataSource, ScopeId::class.java)
                ScopeRecord(
                    this,
                    scope,
                    DataComponent(componentBuilder.parent, componentBuilder.dataSource)
                ).also {
                    scopes[scope] = it
                }
            }
        // Reentrant, since the lock is already held through acquire. Adding an equal handle a
        // second time leaves the set unchanged.
        synchronized(scopeRecord.manager) {
            // the scope is in use again - cancel its scheduled teardown
            scopeRecord.job?.cancel()
            scopeRecord.handles.add(scopeHandle)
        }

        logger.logI("StorytellerScopeManager: acquire=$scopeHandle datasource= $scope")
        logLiveScopes()
        return scopeRecord.component
    }

    @Synchronized
    override fun componentOf(scope: ScopeId): DataSourceScope {
        // Throws IllegalStateException instead of creating a scope, so the scope must already have
        // been acquired.
        return scopes[scope]?.component
            ?: error("attempted to acquire scope that does not exist - consider using scopeOf instead")
    }

    @Synchronized
    override fun release(vararg handles: ScopeHandle): Boolean {
        logger.logI("StorytellerScopeManager: release $handles")
        // Every handle is offered to every record because a handle carries no ScopeId. Each record
        // that is empty after the call restarts its removal timer.
        val released = scopes.values.map { scopeRecord ->
            handles.map { handle ->
                val held = handle in scopeRecord.handles
                scopeRecord.releaseHandle(handle)
                held
            }.any { it }
        }.any { it }
        logLiveScopes()
        return released
    }

    @Synchronized
    fun logLiveScopes() {
        logger.logI("StorytellerScopeManager: Current live scopes  =======>")
        scopes.entries.forEachIndexed { index, entry ->
            val className = entry.key
            val scope = entry.value
            logger.logI("StorytellerScopeManager: ${index + 1} scope $className")
            if (scope.handles.isEmpty()) {
                logger.logI("StorytellerScopeManager:  \t--- scheduled to close in $KEEP_ITEM_TIME_MILLIS [ms] ---")
            } else {
                logger.logI("StorytellerScopeManager:  \tusers")
                scope.handles.forEachIndexed { index, scopeHandle ->
                    logger.logI("StorytellerScopeManager:  \t\t${index + 1} $scopeHandle")
                }
            }
        }
        logger.logI("StorytellerScopeManager: <===========")
    }
}
