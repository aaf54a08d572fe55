/*
 * Holds progress, duration and a listener shared by progress sources, and turns the two longs into
 * a ratio.
 */
package com.torsano.ui.pager.progress.sources;

import kotlin.jvm.functions.Function0;

public abstract class BaseProgressSource {
    public Function0 listener;
    public long progress;
    public long duration;

    public final float getFraction() {
        long progress = this.progress;
        long duration = this.duration;
        // Negative progress or a zero duration gives 0 with no division; otherwise 1500 of 6000
        // gives 0.25, and progress past duration gives more than 1.
        if (progress < 0 || duration <= 0) {
            return 0.0f;
        }
        return ((float) progress) / ((float) duration);
    }
}
