/*
 * Tracks whether the device has a network so that worker threads can block until it does. The
 * constructor registers a connectivity broadcast receiver and then records the current state under
 * lock; waitForConnection sleeps on connectedCondition until connected is true.
 */
package com.torsano.data.interactions.daemons

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.torsano.data.platform.BaseLogger
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ConnectivityMonitor(context: Context, val loggingService: BaseLogger) {
    val lock = ReentrantLock()
    val connectedCondition: Condition = lock.newCondition()
    /**
     * Read and written under lock; waiters only see a change if connectedCondition is signalled
     * after it is set.
     */
    var connected = false
    val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    init {
        val networkStateReceiver = NetworkStateReceiver(this)
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        ContextCompat.registerReceiver(
                context,
                networkStateReceiver,
                intentFilter,
                ContextCompat.RECEIVER_EXPORTED
        )

        // A null active network counts as disconnected, so the monitor starts offline.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        val isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected
        lock.withLock {
            this.connected = isConnected
            connectedCondition.signalAll()
        }
    }
    fun waitForConnection() =
            lock.withLock {
                // A loop, not an if, because await can return on spurious wakeups or while still
                // disconnected.
                while (!connected) {
                    @Suppress("ConstantConditionIf")
                    if (loggingService.enabled) {
                        Log.v("InteractionsDaemon", "No network - sleeping")
                    }
                    connectedCondition.await()
                }
                @Suppress("ConstantConditionIf")
                if (loggingService.enabled) {
                    Log.v("InteractionsDaemon", "Is Connected")
                }
            }
}
