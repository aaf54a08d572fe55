/*
 * Shared cubic Bezier easing that starts fast and settles gently into its end value.
 */
package com.torsano.ui.util;

import androidx.compose.animation.core.CubicBezierEasing;

public abstract class EasingDefaults {
    public static final CubicBezierEasing standardEasing = new CubicBezierEasing(0.0f, 0.0f, 0.2f, 1.0f);

}
