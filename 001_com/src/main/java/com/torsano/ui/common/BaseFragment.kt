/*
 * Base fragment for a layout id, with a lateinit LoggingService that must be set before use.
 */
package com.torsano.ui.common

import androidx.fragment.app.Fragment
import com.torsano.data.platform.LoggingService

abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {
    lateinit var loggingService: LoggingService
}
