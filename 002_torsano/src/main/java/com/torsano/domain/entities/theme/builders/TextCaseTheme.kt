/*
 * Lists three text-case options; @Keep protects them from removal during code shrinking.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.Keep

@Keep
enum class TextCaseTheme { LOWER, UPPER, DEFAULT }
