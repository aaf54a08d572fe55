/*
 * Wraps the Context whose cacheDir holds the subtitle cache folder.
 */
package com.torsano.cliprefactoring.data.datasource.subtitle

import android.content.Context

class SubtitleFileCache(val context: Context)
