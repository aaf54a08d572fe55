/*
 * Wraps a Context in a field that Java code reads directly through @JvmField.
 */
package com.torsano.ui.common

import android.content.Context

class ContextHolder(@JvmField val context: Context) {
    companion object
}
