/*
 * The process-wide component as seen by the code that builds feature components from it;
 * StorytellerComponent implements it.
 */
package com.torsano.ui.di

import com.torsano.ui.di.datasource.DataSourceScope

interface RememberComponentScope

/** Part 001's name for the same scope. */
typealias ComponentScope = RememberComponentScope

/** The app-wide data source scope, acquired under Storyteller.globalScopeHandle at start. */
val RememberComponentScope.storytellerGlobalScopeContainer: DataSourceScope
    get() = SdkHolder.dataSourceScope
