/*
 * Adapts a foreground callback to AppLifecycleObserver: foreground events call the given lambda,
 * and background events run a no-op.
 */
package com.torsano.ui.common.lifecycle

class AppLifecycleCallbacks(
    private val appForegrounded: () -> Unit
) : AppLifecycleObserver {

    private val appBackgroundedCallback: () -> Unit = ::noOpAction

    private fun noOpAction() = Unit

    override fun onAppForegrounded() = appForegrounded()

    override fun onAppBackgrounded() = appBackgroundedCallback()
}
