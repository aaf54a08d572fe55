/*
 * Mutable timing record: start time, paused flag and accumulated total, all starting at zero.
 */
package com.torsano.ui.tv.analytics;

public final class SessionStats {
    public long startMillis;
    public boolean paused;
    public long totalMillis;
    
    public SessionStats() {
        this.startMillis = 0L;
        this.paused = false;
        this.totalMillis = 0L;
    }
}
