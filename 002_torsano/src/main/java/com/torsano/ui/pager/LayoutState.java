/*
 * Immutable value holding three layout flags, with equality, hashing and a readable toString built
 * over exactly those flags.
 */
package com.torsano.ui.pager;

import com.torsano.HashUtils;
import com.torsano.TextUtils;

public final class LayoutState
{
    public final boolean useCompact;
    public final boolean shouldReserveRightSpace;
    public final boolean actionButtonVisible;

    public LayoutState(boolean useCompact, boolean shouldReserveRightSpace, boolean actionButtonVisible)
    {
        this.useCompact = useCompact;
        this.shouldReserveRightSpace = shouldReserveRightSpace;
        this.actionButtonVisible = actionButtonVisible;
    }

    public final String toString()
    {
        return TextUtils.appendToString(
            new StringBuilder("LayoutState(useCompact=")
                .append(useCompact)
                .append(", shouldReserveRightSpace=")
                .append(shouldReserveRightSpace)
                .append(", actionButtonVisible="),
            actionButtonVisible,
            ')'
        );
    }

    /**
     * The hash is computed from the same three flags that equals compares; e.g. useCompact true
     * feeds Boolean.hashCode(true) * 31 = 1231 * 31 = 38161 into HashUtils.hashCombine, and
     * actionButtonVisible false adds 1237.
     */
    public final int hashCode()
    {
        return Boolean.hashCode(actionButtonVisible)
            + HashUtils.hashCombine(shouldReserveRightSpace, Boolean.hashCode(useCompact) * 31, 31);
    }

    /**
     * Two states are equal only when all three flags match; any non-LayoutState, including null,
     * is unequal.
     */
    public final boolean equals(Object object)
    {
        if(this == object) return true;
        if(!(object instanceof LayoutState)) return false;
        LayoutState other = (LayoutState) object;
        if(useCompact != other.useCompact) return false;
        if(shouldReserveRightSpace != other.shouldReserveRightSpace) return false;
        if(actionButtonVisible != other.actionButtonVisible) return false; return true;
    }
}
