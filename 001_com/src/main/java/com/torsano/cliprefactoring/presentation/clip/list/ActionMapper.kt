/*
 * Converts an empty-state action from the theme settings into a domain Action and hands it to
 * onAction. The title, subtitle, URL, label and extra fields are copied unchanged, and only the
 * type and sheet detent are derived.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.Action
import com.torsano.domain.settings.entities.ActionType
import com.torsano.ui.bottomsheet.SheetDetent
import com.torsano.ui.common.LifecycleUtils

internal class ActionMapper(private val onAction: (Action) -> Unit) : (SettingsTheme.Behavior.Following.EmptyState.EmptyAction) -> Unit {
    override fun invoke(action: SettingsTheme.Behavior.Following.EmptyState.EmptyAction) {
        // The type is looked up by the name held in the optional dto, so a null dto passes null to
        // fromName.
        val type = ActionType.fromName(action.dto?.type)
        // The detent is found in two steps: the icon is resolved first, then mapped to a detent.
        val detent = SheetDetent.fromIcon(LifecycleUtils.iconFor(action.icon))
        onAction(
            Action(
                type = type,
                title = action.title,
                subtitle = action.subtitle,
                url = action.url,
                label = action.label,
                sheetDetent = detent,
                extra = action.extra
            )
        )
    }
}
