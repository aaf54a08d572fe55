/*
 * Passes a configuration unchanged to ConfigurationHolder and adds no behavior of its own.
 */
package com.torsano.ui.pager

import android.content.res.Configuration

class DefaultConfiguration(config: Configuration) : ConfigurationHolder(config)
