/*
 * Function1 run with a throwable argument, which it ignores; it stops the owning
 * PollUiController's selection animations.
 */
package com.torsano.ui.pager.pages.pollui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PollCancelHandler implements Function1 {
    public final PollUiController controller;

    public PollCancelHandler(PollUiController controller) {
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object throwable) {
        // end() first moves the running animations to their final values, so the cancel() that
        // follows cannot leave views stuck mid-animation.
        this.controller.selectionAnimatorSet.end();
        this.controller.selectionAnimatorSet.cancel();
        return Unit.INSTANCE;
    }
}
