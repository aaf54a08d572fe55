/*
 * Reads the fragment's "sheetId" string argument on every call; throws when it is missing.
 */
package com.torsano.ui.bottomsheet.instant

internal class SheetIdArgumentProvider(
    private val fragment: InstantSheetFragment
) : Function0<String> {
    override fun invoke(): String {
        return fragment.requireArguments().getString("sheetId")!!
    }
}
