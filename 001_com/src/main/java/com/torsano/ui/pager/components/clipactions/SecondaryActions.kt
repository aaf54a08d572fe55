/*
 * Renders a list of secondary clip actions as a wrapping row and draws nothing when the list is
 * empty. It reads the action registry from a composition local and wraps the caller's click
 * handler in a debounce backed by one shared mutable timestamp. It then passes the actions, the
 * theme corner radius and a fixed translucent background colour to SecondaryActionsContent inside
 * a CustomFlowRow with 8dp gaps in both directions.
 */
package com.torsano.ui.pager.components.clipactions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.util.ActionRegistryLocal
import kotlinx.collections.immutable.PersistentList
import kotlin.jvm.internal.Ref

@Composable
internal fun SecondaryActions(
    secondaryActions: PersistentList<SecondaryAction>,
    modifier: Modifier,
    theme: UiTheme.Theme,
    onActionClick: (SecondaryAction, String?) -> Unit
) {
    // Returning before any remember call means an empty list composes no flow row and creates no
    // debounce state.
    if (secondaryActions.isEmpty()) return

    val backgroundColor = Color(0x80171A25)
    val cornerRadius = theme.primitives.cornerRadius

    val controller = ActionRegistryLocal.current
    val context = LocalContext.current
    val currentOnActionClick = rememberUpdatedState(onActionClick)
    // Created once; always forwards to the latest click callback
    val debouncedClick = remember {
        // The LongRef is mutable and lives inside remember, so every click handed out by this
        // composable reads and updates the same debounce value.
        val debounceState = Ref.LongRef()
        debouncedActionClick(debounceState) { action, value ->
            currentOnActionClick.value(action, value)
        }
    }

    CustomFlowRow(
        modifier = modifier,
        horizontalSpacing = 8.dp,
        verticalSpacing = 8.dp
    ) {
        SecondaryActionsContent(
            secondaryActions = secondaryActions,
            cornerRadius = cornerRadius,
            backgroundColor = backgroundColor,
            controller = controller,
            onActionClick = debouncedClick,
            theme = theme
        )
    }
}
