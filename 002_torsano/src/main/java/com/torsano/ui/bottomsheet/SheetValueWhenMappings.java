/*
 * Lookup table from SheetValue ordinal to a small case number: Hidden is 1, Expanded is 2,
 * PartiallyExpanded is 3, and any other ordinal is 0.
 */
package com.torsano.ui.bottomsheet;

import androidx.compose.material3.SheetValue;

public abstract class SheetValueWhenMappings {
    public static final int[] $SwitchMap$androidx$compose$material3$SheetValue;

    static {
        int[] iArr = new int[SheetValue.values().length];
        // Each entry is guarded so that a SheetValue constant missing at runtime leaves its slot
        // at 0 instead of failing class initialisation.
        try {
            iArr[SheetValue.Hidden.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[SheetValue.Expanded.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[SheetValue.PartiallyExpanded.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$androidx$compose$material3$SheetValue = iArr;
    }
}
