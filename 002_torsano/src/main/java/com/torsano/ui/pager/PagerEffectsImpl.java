/*
 * Implements the empty PagerEffects by keeping one final PagerOwner reference.
 */
package com.torsano.ui.pager;

public final class PagerEffectsImpl implements PagerEffects {
    public final PagerOwner owner;

    public PagerEffectsImpl(PagerOwner owner) {
        this.owner = owner;
    }
}
