/*
 * Broadcast receiver that, on every broadcast it gets, reads the active network from the monitor's
 * connectivity manager and stores whether it is connected into the shared ConnectivityMonitor
 * state.
 */
package com.torsano.data.interactions.daemons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import java.util.concurrent.locks.ReentrantLock;

public final class NetworkStateReceiver extends BroadcastReceiver {
public   NetworkStateReceiver(ConnectivityMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
 public void onReceive(Context context, Intent intent) {
    // The intent's contents are ignored; connectivity is re-read from the connectivity manager
    // each time a broadcast arrives.
    NetworkInfo activeNetworkInfo = monitor.getConnectivityManager().getActiveNetworkInfo();
    // No active network at all counts as disconnected.
    boolean connected = activeNetworkInfo != null ? activeNetworkInfo.isConnected() : false;
    // Publish the new state and wake up threads waiting for a connectivity change.
    ReentrantLock lock = monitor.getLock();
    lock.lock();
    try {
      monitor.setConnected(connected);
      monitor.getConnectedCondition().signalAll();
    } finally {
      lock.unlock();
    }
  }

public final ConnectivityMonitor monitor;}
