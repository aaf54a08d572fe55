/*
 * Builder state for a new data source scope: DataSourceComponent holds the parent component and
 * the ScopeId that the scope manager sets before building a DataComponent.
 */
package com.torsano.ui.di.datasource

interface ComponentBuilder
