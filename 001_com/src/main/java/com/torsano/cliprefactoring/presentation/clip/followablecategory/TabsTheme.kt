/*
 * Holds the tab styling: shared title text plus colors for selected and unselected tabs.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

internal data class TabsTheme(
    val title: TitleTheme,
    val selectedTextColor: Int,
    val unselectedTextColor: Int,
)
