/*
 * Implements DataSourceBuilder by keeping the app component and a mutable dataSource ScopeId,
 * which stays null until assigned.
 */
package com.torsano.ui.di;

import com.torsano.data.ScopeId;
import com.torsano.ui.di.datasource.DataSourceBuilder;

public final class DataSourceEntryPointImpl implements DataSourceBuilder {
  public final AppComponent component;

  public ScopeId dataSource;

  public DataSourceEntryPointImpl(AppComponent component) {
    this.component = component;
  }
}
