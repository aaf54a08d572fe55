/*
 * Maps an optional integer to a sheet height. Exactly 50 gives HALF, any other value such as 100
 * or 0 gives FULL, and null stays null.
 */
package com.torsano.ui.bottomsheet;

public final class BottomSheetStateMapper {
    public static SheetHeight toSheetState(Integer num) {
        SheetHeight run;
        if (num != null) {
            if (num.intValue() == 50) {
                run = SheetHeight.HALF;
            } else {
                run = SheetHeight.FULL;
            }
        } else {
            run = null;
        }
        return run;
    }
}
