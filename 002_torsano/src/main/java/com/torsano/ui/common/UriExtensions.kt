package com.torsano.ui.common

import android.net.Uri

/** Parses this string as a Uri; null for a null or blank string. */
internal fun String?.toUri(): Uri? = if (isNullOrBlank()) null else Uri.parse(this)

/** Same as [toUri]: null when there is nothing to parse. */
internal fun String?.toUriOrNull(): Uri? = toUri()
