/*
 * Mutable timing record: start time, running flag and accumulated total, all starting at zero.
 */
package com.torsano.ui.tv.analytics;

public final class SessionStats {
    public long startMillis;
    public boolean running;
    public long totalMillis;
    
    public SessionStats() {
        this.startMillis = 0L;
        this.running = false;
        this.totalMillis = 0L;
    }
}
