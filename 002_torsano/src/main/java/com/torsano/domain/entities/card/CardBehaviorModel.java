/*
 * Immutable pair of reload flags with value-based equality, hashing and a readable toString.
 */
package com.torsano.domain.entities.card;

import com.torsano.TextUtils;

public final class CardBehaviorModel {
    public final boolean reloadOnExit;
    public final boolean reloadOnForeground;

    public CardBehaviorModel(boolean reloadOnExit, boolean reloadOnForeground) {
        this.reloadOnExit = reloadOnExit;
        this.reloadOnForeground = reloadOnForeground;
    }

    @Override
    public final String toString() {
        // The final flag value and the closing parenthesis are handed to TextUtils.appendToString.
        return TextUtils.appendToString(new StringBuilder("CardBehaviorModel(reloadOnExit=").append(reloadOnExit)
                .append(", reloadOnForeground="), reloadOnForeground, ')');
    }

    @Override
    public final int hashCode() {
        // Combines both flags as 31 * hash(reloadOnExit) + hash(reloadOnForeground). With
        // Boolean.hashCode giving 1231 for true and 1237 for false, (true, false) yields 31 * 1231
        // + 1237 = 39398.
        int result = Boolean.hashCode(reloadOnExit) * 31;
        return Boolean.hashCode(reloadOnForeground) + result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false. Objects with equal
        // flags always produce equal hash codes.
        if (!(o instanceof CardBehaviorModel)) {
            return false;
        }
        CardBehaviorModel other = (CardBehaviorModel) o;
        if (reloadOnExit != other.reloadOnExit) {
            return false;
        }
        if (reloadOnForeground != other.reloadOnForeground) {
            return false;
        }
        return true;
    }
}
