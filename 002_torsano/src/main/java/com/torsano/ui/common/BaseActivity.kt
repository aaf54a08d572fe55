/*
 * Base activity that turns on keyboard focus handling when a QWERTY keyboard is present and ties
 * each instance to a scope in the data layer. A FocusNavigator is created in onCreate or when a
 * QWERTY keyboard appears. It is cleared when the keyboard goes away or the activity is destroyed,
 * and getState exposes it. On destroy, the scope keyed by this instance's tag is released.
 */
package com.torsano.ui.common

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.torsano.data.ScopeHandle
import com.torsano.data.ScopeManager
import com.torsano.data.StorytellerScopeManager
import com.torsano.data.platform.BaseLogger
import com.torsano.ui.util.FocusNavigator
import com.torsano.ui.util.FocusNavigatorSource
import java.util.UUID
import kotlinx.coroutines.Job

abstract class BaseActivity(
    @LayoutRes contentLayoutId: Int,
) : AppCompatActivity(contentLayoutId),
    FocusNavigatorSource {
    /**
     * Both lateinit fields must be assigned before use; onDestroy reads datasourceManager, so it
     * must be set by then.
     */
    lateinit var datasourceManager: ScopeManager
    lateinit var loggingService: BaseLogger

    /**
     * Each activity has unique key. In order to handle closing state.
     */
    internal val instanceTag = ScopeHandle(javaClass.simpleName, UUID.randomUUID())
    var job: Job? = null
    var keyboardHelper: FocusNavigator? = null

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (resources.configuration.keyboard == Configuration.KEYBOARD_QWERTY) {
            val rootView = window.decorView.findViewById<ViewGroup>(android.R.id.content)!!
            keyboardHelper = FocusNavigator(rootView).also {
                FocusNavigator.disableFocusRecursive(rootView)
            }
        }
    }

    @CallSuper
    override fun onDestroy() {
        keyboardHelper?.clearFocus()
        keyboardHelper = null

        // The scope is released after super.onDestroy, using a tag with a random UUID so two
        // instances of the same activity class do not share a key.
        super.onDestroy()

        (datasourceManager as StorytellerScopeManager).release(instanceTag)
    }

    @CallSuper
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only a change to QWERTY rebuilds the navigator; any other keyboard type drops it.
        if (newConfig.keyboard == Configuration.KEYBOARD_QWERTY) {
            if (resources.configuration.keyboard == Configuration.KEYBOARD_QWERTY) {
                val rootView = window.decorView.findViewById<ViewGroup>(android.R.id.content)!!
                keyboardHelper = FocusNavigator(rootView).also {
                    FocusNavigator.disableFocusRecursive(rootView)
                }
            }
        } else {
            keyboardHelper?.clearFocus()
            keyboardHelper = null
        }
    }

    /**
     * @see [FocusNavigatorSource.getState]
     */
    override fun getState(): FocusNavigator? = keyboardHelper
}
