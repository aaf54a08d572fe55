/*
 * A memberless BaseState that is shared through its single INSTANCE field.
 */
package com.torsano.ui.customviews;

public final class DefaultState extends BaseState {
   public static final DefaultState INSTANCE = new DefaultState();
}
