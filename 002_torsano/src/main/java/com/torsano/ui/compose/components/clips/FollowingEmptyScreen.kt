/*
 * Builds the empty state for a following feed that has nothing to show.
 * resolveFollowingEmptyStateContent merges two settings themes field by field into one
 * FollowingEmptyStateContent. EmptyContentScreen renders that content over a full-screen black box
 * and uses a bundled icon and fixed strings for any field left null. Button colors and corner
 * radius come from an optional buttons theme. A tapped action is handed back through onAction.
 */
package com.torsano.ui.compose.components.clips

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.torsano.R
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.ui.compose.search.applyButtonCaseFromTheme

/**
 * Render-ready values in which each field is null when neither theme supplies a usable value, so
 * callers must provide their own defaults.
 */
internal data class FollowingEmptyStateContent(
    val title: String?,
    val subTitle: String?,
    val action: SettingsTheme.Behavior.Following.EmptyState.EmptyAction?,
    val lightIconUrl: String?,
    val darkIconUrl: String?,
)

/**
 * Prefers the values of the preferred settings theme, falls back to the fallback theme,
 * and only keeps actions that can be rendered.
 */
internal fun resolveFollowingEmptyStateContent(
    preferredSettingsTheme: SettingsTheme?,
    fallbackSettingsTheme: SettingsTheme? = null,
): FollowingEmptyStateContent {
    /**
     * Either theme, or any step of its property path, may be null, and a null chain simply drops
     * that source from the merge.
     */
    val preferredEmptyState = preferredSettingsTheme?.behavior?.following?.emptyState
    val fallbackEmptyState = fallbackSettingsTheme?.behavior?.following?.emptyState

    /**
     * Each field is resolved independently, so the result can mix sources: a preferred theme with
     * title "Hi" and subTitle "  " yields title "Hi" plus the fallback's subTitle, and an invalid
     * preferred action falls through to the fallback's action.
     */
    return FollowingEmptyStateContent(
        title = preferredEmptyState?.title.nullIfBlank() ?: fallbackEmptyState?.title.nullIfBlank(),
        subTitle = preferredEmptyState?.subTitle.nullIfBlank() ?: fallbackEmptyState?.subTitle.nullIfBlank(),
        action = preferredEmptyState?.action?.takeIf { it.isValidFollowingEmptyStateAction() }
            ?: fallbackEmptyState?.action?.takeIf { it.isValidFollowingEmptyStateAction() },
        lightIconUrl = preferredSettingsTheme?.light?.following?.emptyState?.icon.nullIfBlank()
            ?: fallbackSettingsTheme?.light?.following?.emptyState?.icon.nullIfBlank(),
        darkIconUrl = preferredSettingsTheme?.dark?.following?.emptyState?.icon.nullIfBlank()
            ?: fallbackSettingsTheme?.dark?.following?.emptyState?.icon.nullIfBlank(),
    )
}

/**
 * The passed modifier is applied to the outer Box only, so any size or padding it carries
 * affects that layer alone.
 */
@Composable
internal fun EmptyContentScreen(
    modifier: Modifier = Modifier,
    buttonsTheme: UiTheme.Theme.ButtonsTheme? = null,
    onAction: (SettingsTheme.Behavior.Following.EmptyState.EmptyAction) -> Unit = {},
    preferredSettingsTheme: SettingsTheme? = null,
    fallbackSettingsTheme: SettingsTheme? = null,
) {
    // True when the composable is rendered by Compose tooling such as a preview, and only then is
    // the placeholder button drawn.
    val inspectionMode = LocalInspectionMode.current
    val emptyStateContent = resolveFollowingEmptyStateContent(
        preferredSettingsTheme = preferredSettingsTheme,
        fallbackSettingsTheme = fallbackSettingsTheme,
    )

    // Theme colors are ARGB ints turned into colors by the Color(Int) constructor; without a
    // buttons theme the button is white with black text.
    val buttonBgColor = buttonsTheme?.backgroundColor?.let(::Color) ?: Color.White
    val buttonTextColor = buttonsTheme?.textColor?.let(::Color) ?: Color.Black

    Box(
        modifier = modifier.fillMaxSize().background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon follows the system dark setting, and the two URLs never fall back to each
            // other: in dark mode with only lightIconUrl set, iconUrl is null and the bundled
            // drawable is shown.
            val iconUrl = if(isSystemInDarkTheme()) emptyStateContent.darkIconUrl else emptyStateContent.lightIconUrl
            // Both image paths are decorative: semantics are cleared so accessibility services
            // skip them, and both are sized to 120dp so the layout does not shift between them.
            if (iconUrl == null) {
                Image(
                    painter = painterResource(R.drawable.ic_for_you_switcher_empty_state_follow),
                    contentDescription = null,
                    modifier = Modifier.size(120.dp)
                        .clearAndSetSemantics {}
                )
            } else {
                // Coil loads the remote icon asynchronously from the URL string.
                AsyncImage(
                    model = iconUrl,
                    contentDescription = null,
                    modifier = Modifier.size(120.dp).clearAndSetSemantics { }
                )
            }

            Spacer(modifier = Modifier.height(12.dp))
            // Falls back to a fixed two-line title, and the 70dp horizontal padding narrows the
            // width the text wraps in.
            Text(
                text = emptyStateContent.title ?: "You're not following\nanything yet!",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 70.dp)
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The subtitle uses white at 70% opacity to sit below the title visually, with the
            // same wrap width.
            Text(
                text = emptyStateContent.subTitle
                    ?: "Explore and follow what interests\nyou to fill this space with latest\ncontent.",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 70.dp)
            )
        }
        // Non-null only when an action passed isValidFollowingEmptyStateAction in one of the
        // themes.
        val cta = emptyStateContent.action
        // Placeholder button shown only in inspection mode
        if (inspectionMode) {
            // The placeholder has no click handler and occupies the same bottom slot as the real
            // call-to-action, so in a preview both can be drawn on top of each other.
            Button(
                onClick = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 16.dp, end = 16.dp, bottom = 20.dp)
                    .height(48.dp),
                shape = RoundedCornerShape((buttonsTheme?.cornerRadius
                    ?: 4).dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = buttonBgColor,
                    contentColor = buttonTextColor
                )
            ) {
                // Runs the sample label through the same case transform as the real button, so the
                // preview shows the themed casing.
                Text(
                    text = "Add to favorite preview action text".applyButtonCaseFromTheme(buttonsTheme),
                    color = buttonTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // Without a valid action no button is drawn. When one is tapped, the validated action goes
        // to onAction, whose default does nothing, and the corner radius defaults to 4dp.
        cta?.let { action ->
            Button(
                onClick = {
                    onAction.invoke(action)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 16.dp, end = 16.dp, bottom = 20.dp)
                    .height(48.dp),
                shape = RoundedCornerShape((buttonsTheme?.cornerRadius
                    ?: 4).dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = buttonBgColor,
                    contentColor = buttonTextColor
                )
            ) {
                // The text is never blank here because validation rejected blank text; orEmpty
                // only satisfies the nullable type.
                Text(
                    text = action.text.orEmpty().applyButtonCaseFromTheme(buttonsTheme),
                    color = buttonTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Empty and whitespace-only strings count as missing, so they fall through to the fallback theme
 * or the screen's defaults.
 */
private fun String?.nullIfBlank(): String? = if (this.isNullOrBlank()) null else this

/**
 * Requires non-blank text and the target each type needs. For example, STORE with a blank url
 * but a bundle id is valid, while IN_APP with url "  " is not. NONE needs only text, and
 * any type not listed is rejected.
 */
internal fun SettingsTheme.Behavior.Following.EmptyState.EmptyAction?.isValidFollowingEmptyStateAction(): Boolean {
    if (this == null) return false
    if (text.isNullOrBlank()) return false
    return when (type) {
        ActionTypeDto.IN_APP -> !url.isNullOrBlank()
        ActionTypeDto.WEB -> !url.isNullOrBlank()
        ActionTypeDto.SHEET -> !sheetId.isNullOrBlank()
        ActionTypeDto.STORE -> !playStoreBundleId.isNullOrBlank() || !url.isNullOrBlank()
        ActionTypeDto.NONE -> true
        ActionTypeDto.EXTERNAL_APP -> !url.isNullOrBlank()
        else -> false
    }
}

/**
 * Defines button colors for both light and dark modes and builds them into a single LIGHT_AND_DARK
 * theme. The colors are 32-bit ARGB literals converted with toInt().
 */
@Suppress("unused")
private val followingEmptyPreviewTheme = UiThemeBuilder().apply {
    light.buttons {
        backgroundColor = 0xFFFFD166.toInt()
        textColor = 0xFF5A1236.toInt()
    }
    dark.buttons {
        backgroundColor = 0xFF12355B.toInt()
        textColor = 0xFF7CFFD4.toInt()
    }
}.build(ThemeType.LIGHT_AND_DARK)
