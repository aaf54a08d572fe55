/*
 * Base fragment that inflates the given layout and holds a logger that must be assigned before
 * use.
 */
package com.torsano.ui.common

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.torsano.data.platform.BaseLogger

abstract class BaseFragment(
    @LayoutRes contentLayoutId: Int,
) : Fragment(contentLayoutId) {
    lateinit var loggingService: BaseLogger
}
