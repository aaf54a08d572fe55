/*
 * Base activity that holds data and logging handles and manages keyboard focus. When a QWERTY
 * hardware keyboard is present at creation or after a configuration change, it wraps the content
 * root in a FocusController and disables focus across that tree. When the keyboard goes away or
 * the activity is destroyed, it clears the controller's focus and drops the controller.
 */
package com.torsano.ui.common

import android.os.Bundle
import android.content.res.Configuration
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.torsano.data.DataSourceManager
import com.torsano.data.DataComponentFactory
import com.torsano.data.DatasourceConfig
import com.torsano.data.platform.LoggingService
import com.torsano.ui.util.FocusController
import com.torsano.ui.util.WindowInsetsHost
import kotlinx.coroutines.Job

abstract class BaseThemedActivity(@LayoutRes layoutRes: Int) : AppCompatActivity(layoutRes), WindowInsetsHost {
    override var windowInsetsHelper: FocusController? = null
    /**
     * Tagged with the concrete subclass's simple name, and passed to release on destroy.
     */
    val logger = DatasourceConfig(javaClass.simpleName)
    lateinit var datasourceManager: DataSourceManager
    lateinit var loggingService: LoggingService
    var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (resources.configuration.keyboard == Configuration.KEYBOARD_QWERTY) {
            val root = window.decorView.findViewById<ViewGroup>(android.R.id.content)
            windowInsetsHelper = FocusController(root)
            FocusController.disableFocusRecursively(root)
        }
    }

    override fun onDestroy() {
        windowInsetsHelper?.clearFocus()
        windowInsetsHelper = null
        // The data manager is released after super.onDestroy. Both lateinit fields must be set by
        // then, and datasourceManager must be a DataComponentFactory for the cast to succeed.
        super.onDestroy()
        (datasourceManager as DataComponentFactory).release(logger)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.keyboard == Configuration.KEYBOARD_QWERTY) {
            if (resources.configuration.keyboard == Configuration.KEYBOARD_QWERTY) {
                val root = window.decorView.findViewById<ViewGroup>(android.R.id.content)
                windowInsetsHelper = FocusController(root)
                FocusController.disableFocusRecursively(root)
            }
        } else {
            windowInsetsHelper?.clearFocus()
            windowInsetsHelper = null
        }
    }
}
