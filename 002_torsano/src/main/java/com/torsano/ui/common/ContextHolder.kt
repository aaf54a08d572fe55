/*
 * Holds one Android Context; its companion object is empty.
 */
package com.torsano.ui.common

import android.content.Context

class ContextHolder(val context: Context) {
    companion object
}
