/*
 * Binds one CategoryTab to onSelect, giving a no-argument click handler for that tab.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

fun ItemClickAction(
    item: CategoryTab,
    onSelect: (CategoryTab) -> Unit
) = { onSelect(item) }
