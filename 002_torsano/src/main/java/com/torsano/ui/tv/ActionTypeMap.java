/*
 * Maps ActionType ordinals to case numbers. IN_APP gets 1 and every other constant stays 0. A
 * NoSuchFieldError is caught and leaves that slot at 0.
 */
package com.torsano.ui.tv;

import com.torsano.domain.settings.entities.ActionType;

/**
 * Switch table for ActionType.
 */
public abstract class ActionTypeMap {

    public static final int[] $SwitchMap$com$storyteller$domain$settings$entities$ActionType;

    static {
        int[] cases = new int[ActionType.values().length];
        try {
            cases[ActionType.IN_APP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$storyteller$domain$settings$entities$ActionType = cases;
    }
}
