/*
 * Declares a source-only marker annotation that is discarded after compilation and is not visible
 * at runtime.
 */
package com.torsano.domain.entities.theme.builders

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class TitleAlignment
