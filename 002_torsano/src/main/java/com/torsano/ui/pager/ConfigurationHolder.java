/*
 * Abstract base that keeps one Android Configuration given at construction, which subclasses can
 * read but not replace.
 */
package com.torsano.ui.pager;

import android.content.res.Configuration;

public abstract class ConfigurationHolder {
   public final Configuration configuration;

   public ConfigurationHolder(Configuration configuration) {
      this.configuration = configuration;
   }
}
