/*
 * Builder scope holding the parent component. dataSource is not final, so it starts null and can
 * be set after construction.
 */
package com.torsano.ui.di;

import com.torsano.data.ScopeId;
import com.torsano.ui.di.datasource.ComponentBuilder;

public final class DataSourceComponent implements ComponentBuilder {
  public final StorytellerComponent parent;

  public ScopeId dataSource;

  public DataSourceComponent(StorytellerComponent parent) {
    this.parent = parent;
  }
}
