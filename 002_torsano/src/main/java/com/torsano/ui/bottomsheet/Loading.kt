/*
 * Bottom sheet state while the page at this URL loads.
 */
package com.torsano.ui.bottomsheet

data class Loading(
    val url: String
) : BottomSheetBase()
