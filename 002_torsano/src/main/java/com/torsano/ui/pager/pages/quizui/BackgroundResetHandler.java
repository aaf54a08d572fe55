/*
 * Function1 that ignores its argument and sets the stored ColorDrawable as the view's background
 * on every call, reusing the same drawable instance each time.
 */
package com.torsano.ui.pager.pages.quizui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BackgroundResetHandler implements Function1 {
    public final ColorDrawable background;
    public final View view;

    public BackgroundResetHandler(View view, ColorDrawable colorDrawable) {
        this.view = view;
        this.background = colorDrawable;
    }

    @Override
    public final Object invoke(Object obj) {
        this.view.setBackground(this.background);
        return Unit.INSTANCE;
    }
}
