/*
 * Holds a fixed one-second delay and a mutable last timestamp that starts at zero.
 */
package com.torsano.ui.common;

public final class TimingConfig {
    public final long DELAY_MS;
    public long lastTimestampMillis;

    public TimingConfig() {
        DELAY_MS = 1000L;
    }
}
