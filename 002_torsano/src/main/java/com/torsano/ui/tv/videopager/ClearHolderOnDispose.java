/*
 * On dispose, sets the given ClipPageState's holder to null so that it no longer keeps the
 * reference.
 */
package com.torsano.ui.tv.videopager;

import androidx.compose.runtime.DisposableEffectResult;

public final class ClearHolderOnDispose implements DisposableEffectResult {
    public final ClipPageState holder;
    
    public ClearHolderOnDispose(ClipPageState holder) {
        this.holder = holder;
    }
    
    @Override
    public void dispose() {
        this.holder.setHolder(null);
    }
}
