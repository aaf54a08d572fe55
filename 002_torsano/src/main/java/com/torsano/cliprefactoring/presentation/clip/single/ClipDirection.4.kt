/*
 * Draws the parts of a single clip's overlay in Compose: a themed call-to-action button, an
 * eyebrow label and a bottom banner ad slot. The action button shares one PressableClick with the
 * focus navigator for as long as it stays in composition, and reports its visibility to it. The
 * eyebrow and the button take their fonts, colours and sizes from UiTheme, and fall back to the
 * theme's defaults where the clip-specific values are null. The file ends with small top-level
 * functions that take arguments and do nothing, or return fixed results.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.debounceClickable
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.search.applyButtonCaseFromTheme
import com.torsano.ui.util.LocalFocusNavigator
import com.torsano.ui.util.PressableClick

/**
 * Full-width button showing the clip's primary action text, with a 16dp spacer below it.
 */
@Composable
internal fun ActionButton(
    model: ClipModel,
    theme: UiTheme.Theme,
    onClick: () -> Unit,
) {
    val focusNavigator = LocalFocusNavigator.current

    val pressed = remember { mutableStateOf(false) }
    // Built once per composition, so the same instance is registered, clicked and unregistered.
    val pressable = remember {
        PressableClick(
            onClick = { onClick() },
            pressed = pressed.value
        )
    }
    // Keyed on Unit, so it runs once when the button enters composition. The matching onDispose
    // removes the pressable when the button leaves, so the navigator never holds one that is no
    // longer shown.
    DisposableEffect(Unit) {
        focusNavigator.registerClipActivePressable(pressable)
        onDispose {
            focusNavigator.unregisterClipActivePressable(pressable)
        }
    }
    // The 2dp border is always drawn and only changes colour: white while the pressable reports
    // pressed, transparent otherwise. Because of this the layout size never shifts.
    Column(
        modifier = Modifier
            .onVisibilityChanged { isVisible ->
                pressed.value = isVisible
                // Visibility is passed on to the pressable, so it can tell whether the button is
                // on screen.
                pressable.updateVisibility(isVisible)
            }
            .border(
                2.dp,
                if (pressable.pressed.value) Color.White else Color.Transparent,
            )
    ) {
        // The label falls back to "Action" when there is no primary action or its text is null.
        // Clip comes before background, so the fill gets the theme's rounded corners.
        // height(48.dp) followed by wrapContentHeight centres the single line of text vertically
        // in a 48dp bar. Taps go through pressable.onClick rather than onClick directly.
        Text(
            text = (model.primaryAction?.text ?: "Action").applyButtonCaseFromTheme(theme.buttons),
            color = Color(theme.buttons.textColor),
            style = TextStyle(fontWeight = FontWeight.W600),
            fontFamily = theme.font.getFontFamily(StorytellerFontWeight.SEMI_BOLD),
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(theme.buttons.cornerRadius.dp))
                .fillMaxWidth()
                .background(Color(theme.buttons.backgroundColor))
                .debounceClickable(role = Role.Image) { pressable.onClick() }
                .height(48.dp)
                .wrapContentHeight()
                .padding(horizontal = 16.dp),
        )

        Spacer(
            modifier = Modifier
                .height(16.dp),
        )
    }
}

@Composable
fun Eyebrow(text: String, theme: UiTheme.Theme) {
    // Each eyebrow setting overrides the theme default only when it is non-null.
    val eyebrow = theme.player.clips.eyebrow
    val eyebrowFontFamily = eyebrow.font?.getFontFamily(StorytellerFontWeight.REGULAR)
        ?: theme.font.getFontFamily(StorytellerFontWeight.REGULAR)
    // Default colour: the theme's secondary white at 85% alpha.
    val eyebrowTextColor = eyebrow.textColor?.let { Color(it) }
        ?: Color(theme.colors.white.secondary).copy(alpha = 0.85f)
    // A null line height becomes TextUnit.Unspecified, so the text style's own line height
    // applies.
    Text(
        text = text,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = TextStyle(
            fontWeight = FontWeight.W500,
            fontFamily = eyebrowFontFamily,
            fontSize = eyebrow.textSize.sp,
            lineHeight = eyebrow.lineHeight?.sp ?: TextUnit.Unspecified,
            textAlign = TextAlign.Start,
            color = eyebrowTextColor,
        ),
    )
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BottomBannerContent(bannerAdState: BottomBannerAdState) {
    // The 50dp slot is reserved in every ad state. Only the Loaded state adds the test tag, which
    // testTagsAsResourceId exposes as a resource id.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .then(
                if (bannerAdState is BottomBannerAdState.Loaded) {
                    Modifier
                        .semantics { testTagsAsResourceId = true }
                        .testTag("storyteller_bottom_banner_ad_visible")
                } else {
                    Modifier
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        if (bannerAdState is BottomBannerAdState.Loaded) {
            // The factory runs when the view is first created, so the banner view is built from
            // the Loaded state present at that moment.
            AndroidView(
                factory = { context ->
                    createBannerView(bannerAdState, context)
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * These helpers accept their arguments and discard them. They fit where a callback of that shape
 * is required.
 */
fun ignoreRect(rect: Rect?) {
    // Intentionally no-op.
}

fun ignoreString(string: String) {
    // Intentionally no-op.
}

fun ignoreLongs(value: Long, duration: Long) {
    // Intentionally no-op.
}

fun ignoreModelPair(clipModel: ClipModel, playbackState: PlaybackState) {
    // Intentionally no-op.
}

/**
 * An expression body that returns Unit whatever the action is.
 */
fun acceptAction(action: Action): Unit = Unit

fun emptyUnit() = Unit

fun ignoreAction(action: Action) {
    // Intentionally no-op.
}

fun ignoreActionWithIndex(index: Int, action: Action) {
    // Intentionally no-op.
}

/**
 * Always returns false, whatever the model.
 */
fun isModelHidden(model: ClipModel): Boolean = false
