/*
 * Wraps one ContextThemeResolver in a read-only property and adds no behavior.
 */
package com.torsano.ui.pager.pages.pollui

import com.torsano.ui.ContextThemeResolver

class ThemeHolderWrapper(
    val themeHolder: ContextThemeResolver,
)
