/*
 * Click listener that launches PagerStopLambda for the host in the owner's lifecycle scope. It
 * drops any click that comes within one second of the last accepted click.
 */
package com.torsano.ui.pager.pages

import android.os.SystemClock
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class DebouncedClickListener(
    private val owner: LifecycleOwner,
    private val host: ImagePageFragment,
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val previousClickTimeMillis = lastClickTime
        val nowMillis = SystemClock.elapsedRealtime()

        // lastClickTime starts at 0, so the first click passes once elapsedRealtime is past 1000
        // ms. With clicks at 5000 and 5600 ms, only the first one runs.
        if (nowMillis - previousClickTimeMillis < 1000L) {
            return
        }

        owner.lifecycleScope.launch {
            PagerStopLambda(host).invoke(this)
        }
        // Only accepted clicks update the timestamp, so a burst of rejected taps never extends the
        // window.
        lastClickTime = nowMillis
    }
}
