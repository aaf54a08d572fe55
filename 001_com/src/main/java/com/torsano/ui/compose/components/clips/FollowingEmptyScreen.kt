/*
 * Builds the full-screen black placeholder shown when the following feed has nothing to show,
 * filled with text, icons and an optional button drawn from settings themes. EmptyContentScreen
 * first calls resolveFollowingEmptyStateContent, which merges a preferred and a fallback theme
 * field by field, treating blank strings as absent and filtering the action through
 * isValidFollowingEmptyStateAction. Any field still null after merging is replaced in the UI by a
 * built-in default: a bundled drawable, fixed English strings, or no button at all. Button colours
 * and corner radius come from the optional buttonsTheme, with white, black and 4dp used when it is
 * null.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.torsano.R
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.ui.compose.search.applyButtonCaseFromTheme

@Composable
internal fun EmptyContentScreen(
    modifier: Modifier = Modifier,
    buttonsTheme: UiTheme.Theme.ButtonsTheme? = null,
    onActionClick: (SettingsTheme.Behavior.Following.EmptyState.EmptyAction) -> Unit = {},
    preferredSettingsTheme: SettingsTheme? = null,
    fallbackSettingsTheme: SettingsTheme? = null,
) {
    // Resolved on every recomposition, so changes to either theme show up directly; each field
    // falls back on its own, so the title can come from one theme and the subtitle from the other.
    val content = resolveFollowingEmptyStateContent(preferredSettingsTheme, fallbackSettingsTheme)
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon follows the system dark-mode setting, not any flag in the settings themes.
            val iconUrl = if (isSystemInDarkTheme()) {
                content.darkIconUrl
            } else {
                content.lightIconUrl
            }

            // A null URL means neither theme supplied a non-blank icon for the current mode, so
            // the bundled drawable is shown instead; clearAndSetSemantics hides either icon from
            // accessibility services because it is decorative.
            if (iconUrl == null) {
                Image(
                    painter = painterResource(id = R.drawable.ic_for_you_switcher_empty_state_follow),
                    contentDescription = null,
                    modifier = Modifier
                        .size(120.dp)
                        .clearAndSetSemantics {}
                )
            } else {
                AsyncImage(
                    model = iconUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(120.dp)
                        .clearAndSetSemantics {}
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The fallback strings hold explicit line breaks, so their wrapping is fixed apart
            // from what the 70dp side padding forces.
            Text(
                text = content.title ?: "You're not following\nanything yet!",
                modifier = Modifier.padding(horizontal = 70.dp),
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = content.subTitle
                    ?: "Explore and follow what interests\nyou to fill this space with latest\ncontent.",
                modifier = Modifier.padding(horizontal = 70.dp),
                color = Color.White.copy(alpha = 0.7F),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
        // The action is only non-null if it passed isValidFollowingEmptyStateAction, so its text
        // is known to be non-blank here.
        val action = content.action
        // Placeholder button shown only in tooling previews
        if (LocalInspectionMode.current) {
            Button(
                onClick = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 20.dp)
                    .height(48.dp),
                shape = RoundedCornerShape(if (buttonsTheme != null) buttonsTheme.cornerRadius.dp else 4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (buttonsTheme != null) Color(buttonsTheme.backgroundColor) else Color.White,
                    contentColor = if (buttonsTheme != null) Color(buttonsTheme.textColor) else Color.Black,
                )
            ) {
                Text(
                    text = applyButtonCaseFromTheme("Add to favorite preview action text", buttonsTheme),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // The click hands back the same resolved action object, leaving navigation or retry
        // handling to the caller.
        if (action != null) {
            Button(
                onClick = { onActionClick(action) },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 20.dp)
                    .height(48.dp),
                shape = RoundedCornerShape(if (buttonsTheme != null) buttonsTheme.cornerRadius.dp else 4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (buttonsTheme != null) Color(buttonsTheme.backgroundColor) else Color.White,
                    contentColor = if (buttonsTheme != null) Color(buttonsTheme.textColor) else Color.Black,
                )
            ) {
                Text(
                    text = applyButtonCaseFromTheme(action.text.orEmpty(), buttonsTheme),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

@Preview
@Composable
private fun EmptyContentScreenPreview() {
    EmptyContentScreen(Modifier.fillMaxSize())
}

/**
 * Preferred values win, but blank ones are skipped, so a preferred title of "  " with a fallback
 * title of "Hi" resolves to "Hi". The action is taken whole from whichever theme has a valid one
 * and is never assembled from parts of both.
 */
internal fun resolveFollowingEmptyStateContent(
    preferredSettingsTheme: SettingsTheme?,
    fallbackSettingsTheme: SettingsTheme? = null,
): FollowingEmptyStateContent {
    val preferredEmptyState = preferredSettingsTheme?.behavior?.following?.emptyState
    val fallbackEmptyState = fallbackSettingsTheme?.behavior?.following?.emptyState

    val title = preferredEmptyState?.title.toNullIfBlank()
        ?: fallbackEmptyState?.title.toNullIfBlank()
    val subTitle = preferredEmptyState?.subTitle.toNullIfBlank()
        ?: fallbackEmptyState?.subTitle.toNullIfBlank()
    val action = preferredEmptyState?.action?.takeIf(::isValidFollowingEmptyStateAction)
        ?: fallbackEmptyState?.action?.takeIf(::isValidFollowingEmptyStateAction)

    // Icon URLs are read from the light and dark sections of each theme, while text and action are
    // read from behavior.
    val lightIconUrl = preferredSettingsTheme?.light?.following?.emptyState?.iconUrl.toNullIfBlank()
        ?: fallbackSettingsTheme?.light?.following?.emptyState?.iconUrl.toNullIfBlank()
    val darkIconUrl = preferredSettingsTheme?.dark?.following?.emptyState?.iconUrl.toNullIfBlank()
        ?: fallbackSettingsTheme?.dark?.following?.emptyState?.iconUrl.toNullIfBlank()

    return FollowingEmptyStateContent(
        title = title,
        subTitle = subTitle,
        action = action,
        lightIconUrl = lightIconUrl,
        darkIconUrl = darkIconUrl,
    )
}

/**
 * An action is usable only if it has non-blank text and the link fields its type needs. For
 * example, DEEP_LINK with url "" returns false, while DEEP_LINK_WITH_FALLBACK with url null and
 * fallbackUrl "x" returns true.
 */
internal fun isValidFollowingEmptyStateAction(
    action: SettingsTheme.Behavior.Following.EmptyState.EmptyAction?,
): Boolean {
    if (action == null) return false
    if (action.text.isNullOrBlank()) return false
    return when (action.type) {
        ActionTypeDto.WEB,
        ActionTypeDto.NATIVE,
        ActionTypeDto.DEEP_LINK,
        ActionTypeDto.VIEW_METHOD -> !action.url.isNullOrBlank()

        // Either link is enough for this type, so it passes if the primary url alone or the
        // fallbackUrl alone is non-blank.
        ActionTypeDto.DEEP_LINK_WITH_FALLBACK -> {
            !action.fallbackUrl.isNullOrBlank() || !action.url.isNullOrBlank()
        }

        // RETRY carries no destination, so only the text check applies.
        ActionTypeDto.RETRY -> true

        // These types, and a missing type, are always rejected, so such an action never produces a
        // button.
        ActionTypeDto.ALL_STORIES,
        ActionTypeDto.FOR_YOU,
        ActionTypeDto.FOLLOWING,
        ActionTypeDto.OPEN_SDK,
        ActionTypeDto.UNKNOWN,
        null -> false
    }
}

/**
 * Maps both null and whitespace-only strings to null, so the elvis chains above move on to the
 * next source instead of accepting an empty value.
 */
private fun String?.toNullIfBlank(): String? = if (isNullOrBlank()) null else this
