/*
 * Draws a clip's share button: a white share icon, optionally on a circular background, with the
 * share count below it. Everything sits in a full-width column that is the click target. Clicks go
 * through debounceClickable to a remembered PressableClick. That object is registered with the
 * focus navigator while in composition, is enabled only while the column is reported visible, and
 * its pressed state drives the white border.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import android.content.res.Resources
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.asAbbreviatedNumberString
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.util.LocalFocusNavigator
import com.torsano.ui.util.PressableClick

@Composable
fun ClipShareAction(
    shareCount: Int,
    theme: UiTheme.Theme,
    enabled: Boolean = true,
    onClickAction: () -> Unit,
) {
    // This may be null, in which case the button is never registered and the safe calls below do
    // nothing.
    val focusNavigator = LocalFocusNavigator.current
    var visibilityState by remember { mutableStateOf(false) }
    val showButtonBackgrounds = theme.player.clips.showButtonBackgrounds
    // A null theme value falls back to ClipDefaults.iconSize, and the number is used as dp below.
    val iconSize = theme.player.clips.actionIconSize ?: ClipDefaults.iconSize
    // Without keys, remember creates the PressableClick once per entry into composition. The same
    // instance is added to and removed from the navigator and passed to debounceClickable. It
    // starts from visibilityState, which is false at that moment.
    val currentOnClickAction by rememberUpdatedState(onClickAction)
    val button =
        remember {
            val onClick = { currentOnClickAction.invoke() }
            PressableClick(onClick, visibilityState)
        }

    // Keyed on Unit, the effect runs once on entering composition, and onDispose removes that same
    // button on leaving, so the navigator never keeps an item from a departed composable.
    DisposableEffect(Unit) {
        focusNavigator?.addItem(button)
        onDispose {
            focusNavigator?.removeItem(button)
        }
    }
    // Reading button.pressed.value here makes the border switch between white and transparent as
    // that state changes.
    Column(
        modifier =
            Modifier
                .onVisibilityChanged { visible ->
                    visibilityState = visible
                    // The visibility callback updates both the local state and button.enabled, so
                    // the button is enabled only while visible.
                    button.enabled = visible
                }
                .border(
                    width = 2.dp,
                    color = if (button.pressed.value) Color.White else Color.Transparent,
                )
                .fillMaxWidth()
                .debounceClickable(role = Role.Image, onClick = { button.onClick() }),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        val iconModifier = Modifier.size(iconSize.dp)
        val iconContent =
            @Composable {
                Box(modifier = iconModifier) {
                    Image(
                        imageVector = ImageVector.vectorResource(id = R.drawable.storyteller_share_icon),
                        contentDescription = stringResource(id = R.string.storyteller_share_desc),
                        modifier = Modifier.fillMaxSize(),
                        colorFilter = ColorFilter.tint(Color.White),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        // With backgrounds on, the circle is as wide as the column and made square by
        // aspectRatio(1f), with the icon centred in it.
        if (showButtonBackgrounds) {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(CircleShape)
                        .background(color = Color(ClipDefaults.clipBackgroundColor.toULong())),
                contentAlignment = Alignment.Center,
            ) {
                iconContent()
            }
        } else {
            iconContent()
        }
        // enabled only decides whether the count is drawn; the column stays clickable either way.
        if (!enabled) return@Column

        // A negative count hides the text, while 0 is still shown.
        if (shareCount < 0) return@Column

        Text(
            modifier =
                Modifier.semantics {
                    val resources: Resources =
                        (StorytellerComponents.getComponent() as StorytellerComponent).context.resources
                    // shareCount is both the plural quantity and the format argument, so a count
                    // of 1 picks the one-quantity string and fills it with 1. Screen readers thus
                    // get the full count while the visible text is abbreviated.
                    contentDescription =
                        resources.getQuantityString(
                            R.plurals.storyteller_share_count,
                            shareCount,
                            shareCount,
                        )
                },
            text = shareCount.asAbbreviatedNumberString(),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = theme.font.getFontFamily(ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BOLD),
        )
    }
}
