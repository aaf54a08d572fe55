/*
 * The graph of one data source scope, as handed out by the scope manager; DataComponent is its
 * implementation, and callers cast to it to reach the scope's providers.
 */
package com.torsano.ui.di.datasource

interface DataSourceScope

/** Part 001's name for a data source scope. */
typealias DataSourceFactory = DataSourceScope
