/*
 * Draws two parts of a followable profile screen in Compose: a clips section header with an
 * optional title and a tab strip covering every CategoryOrder value, and a follow/unfollow pill
 * button. Colors, sizes and text case come from ProfileScreenTheme, and the title's styling from
 * UiTheme. Neither function holds state, so the caller owns the selected tab and the followed flag
 * and must pass new values after a callback fires. A Saver lets a MutableFloatState be kept
 * through rememberSaveable as a plain Float.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.R
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.applyTextCase
import com.torsano.ui.compose.search.applyTitleCaseFromTheme

private val TopBarHeight = 56.dp

@Composable
private fun ClipsSectionHeader(
    theme: ProfileScreenTheme,
    uiTheme: UiTheme.Theme,
    selectedTab: CategoryOrder,
    fontFamily: FontFamily,
    showTitle: Boolean,
    onTabSelected: (CategoryOrder) -> Unit,
) {
    // When the title is shown, its weight takes all free width and pushes the tabs to the end;
    // without it, spacedBy centers the tabs as a group.
    Row(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .heightIn(min = ButtonHeight)
            .padding(horizontal = ContentPadding),
        horizontalArrangement = Arrangement.spacedBy(HeaderSpacing, if (showTitle) Alignment.Start else Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showTitle) {
            Text(
                text = stringResource(R.string.storyteller_search_clips_header).applyTitleCaseFromTheme(uiTheme),
                modifier = androidx.compose.ui.Modifier.weight(1f),
                color = Color(uiTheme.themePrimaryColor()),
                fontSize = uiTheme.lists.title.textSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                lineHeight = uiTheme.lists.title.lineHeight.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // Every enum entry is drawn in declaration order, so the selection only changes text color
        // and the indicator.
        CategoryOrder.entries.forEach { tab ->
            val isSelected = tab == selectedTab
            // The when is used as an expression, so a new CategoryOrder value will not compile
            // until it gets a label here.
            val label = when (tab) {
                CategoryOrder.LATEST -> "Latest"
                CategoryOrder.POPULAR -> "Popular"
            }
            // clickable comes before padding, so the 4dp vertical padding is part of the tap area.
            Column(
                modifier = androidx.compose.ui.Modifier
                    .heightIn(min = CloseButtonSize)
                    .widthIn(min = BackButtonSize)
                    .clickable { onTabSelected(tab) }
                    .padding(vertical = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = applyTextCase(theme.tabs.title.textCase, label),
                    color = Color(if (isSelected) theme.tabs.selectedTextColor else theme.tabs.unselectedTextColor),
                    fontSize = theme.tabs.title.textSize.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = theme.tabs.title.lineHeight.sp,
                )
                Spacer(modifier = androidx.compose.ui.Modifier.height(4.dp))
                // The indicator bar is always laid out and only turned transparent when
                // unselected, so switching tabs never changes a tab's height.
                Box(
                    modifier = androidx.compose.ui.Modifier
                        .width(HeaderInset)
                        .height(BorderWidth)
                        .background(
                            color = if (isSelected) Color(theme.activeTabIndicatorColor) else Color.Transparent,
                            shape = RoundedCornerShape(1.dp),
                        ),
                )
            }
        }
    }
}

@Composable
private fun FollowButton(
    theme: ProfileScreenTheme,
    isFollowed: Boolean,
    fontFamily: FontFamily,
    onFollow: () -> Unit,
    onUnfollow: () -> Unit,
) {
    val buttonTheme = theme.followButton
    val stateTheme = if (isFollowed) buttonTheme.followed else buttonTheme.unfollowed
    val density = LocalDensity.current
    // The larger of text size and line height bounds one line of text; at font scale 1, a 14sp
    // size with an 18sp line height gives 18dp.
    val textHeight = maxOf(
        with(density) { buttonTheme.title.textSize.sp.toDp() },
        with(density) { buttonTheme.title.lineHeight.sp.toDp() },
    )
    // The 8dp matches the 4dp top and bottom padding below; in the example, 18dp plus 8dp is 26dp,
    // which is raised to the 28dp floor, while a 24sp line height would give 32dp.
    val minHeight = (8.dp + textHeight).coerceAtLeast(28.dp)
    // The label names the action a tap will take, so a followed profile shows the unfollow text.
    val followLabel = if (isFollowed) {
        stringResource(R.string.storyteller_accessibility_unfollow)
    } else {
        stringResource(R.string.storyteller_accessibility_follow)
    }
    val label = applyTextCase(buttonTheme.title.textCase, followLabel)

    // clickable precedes padding, so the whole pill takes taps; each tap calls exactly one of
    // onUnfollow or onFollow, chosen by isFollowed at composition.
    Box(
        modifier = androidx.compose.ui.Modifier
            .height(minHeight)
            .widthIn(min = FollowButtonMinWidth)
            .clickable { if (isFollowed) onUnfollow() else onFollow() }
            .background(
                color = Color(stateTheme.backgroundColor),
                shape = RoundedCornerShape(buttonTheme.cornerRadius.dp),
            )
            .padding(horizontal = FollowButtonPadding, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // With wrapping off and one line, a long label widens the button past its minimum width
        // instead of making it taller.
        Text(
            text = label,
            color = Color(stateTheme.textColor),
            fontSize = buttonTheme.title.textSize.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
            lineHeight = buttonTheme.title.lineHeight.sp,
            softWrap = false,
            maxLines = 1,
        )
    }
}

/**
 * Only the float value is saved, and restore wraps it in a new MutableFloatState.
 */
private fun floatStateSaver(): Saver<MutableFloatState, Float> =
    Saver(save = { state -> state.floatValue }, restore = { mutableFloatStateOf(it) })
