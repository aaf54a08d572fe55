/*
 * Renders the two feed switcher tabs for pager pages 0 and 1, building each the same way. A tab
 * counts as selected when its page is the pager's current page, and that drives its style. Its
 * label is the configured feed title, or a fixed default, passed through ellipsizeText with a
 * limit of 187.5 dp. Visibility callbacks write into the shared MutableState flags and turn each
 * tab's click on or off. Measured widths go back through the width states, and the press flag
 * controls a white border.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.torsano.data.settings.theme.SelectionStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.util.PressableClick

/**
 * Content of the switcher tab row with the "For You" and "Following" tabs.
 */
internal class SwitcherTabRowContent(
    private val themeSettings: SelectionStyle?,
    private val pagerState: PagerState,
    private val switcherTheme: UiTheme.Theme.PlayerTheme.StorytellerFeedSwitcherTheme,
    private val tabsState: ClipTabsState,
    private val firstTab: PressableClick,
    private val secondTab: PressableClick,
    private val firstTabSelected: MutableState<Boolean>,
    private val firstTabWidth: MutableState<Dp>,
    private val secondTabSelected: MutableState<Boolean>,
    private val secondTabWidth: MutableState<Dp>,
) {
    @Composable
    fun renderTabRow() {
        // For You tab
        val isForYouSelected = pagerState.currentPage == 0
        // When the pager sits on page 1, this tab gets the unselected style.
        val forYouStyle = createTabStyle(themeSettings, isForYouSelected, switcherTheme)
        // The default title is used if any part of the settings chain is null. 375.dp / 2 gives a
        // width limit of 187.5 dp.
        val forYouLabel = ellipsizeText(
            text = tabsState.settingsTheme?.behavior?.following?.feedTitles?.forYou
                ?: "For You",
            density = LocalDensity.current,
            maxWidth = 375.dp / 2,
        )
        // The first tab uses End alignment and the second uses Start, so the two tabs do not share
        // the same label arrangement.
        switcherTab(
            text = forYouLabel,
            isSelected = isForYouSelected,
            themeSettings = themeSettings,
            theme = tabsState.theme,
            style = forYouStyle,
            textAlign = Arrangement.End,
            modifier = Modifier
                .onVisibilityChanged { visible ->
                    firstTabSelected.value = visible
                    // Clicks on this tab only work while it is visible.
                    firstTab.enabled = visible
                }
                .border(width = 2.dp, if (firstTab.pressed.value) Color.White else Color.Transparent),
            onClick = { firstTab.onClick() },
            onMeasure = { firstTabWidth.value = it },
        )

        // Following tab
        val isFollowingSelected = pagerState.currentPage == 1
        // Same logic as the first tab, but selected only when currentPage is 1.
        val followingStyle = createTabStyle(themeSettings, isFollowingSelected, switcherTheme)
        val followingLabel = ellipsizeText(
            text = tabsState.settingsTheme?.behavior?.following?.feedTitles?.following
                ?: "Following",
            density = LocalDensity.current,
            maxWidth = 375.dp / 2,
        )
        // The tab reports its measured width through onMeasure, which overwrites secondTabWidth
        // each time it fires.
        switcherTab(
            text = followingLabel,
            isSelected = isFollowingSelected,
            themeSettings = themeSettings,
            theme = tabsState.theme,
            style = followingStyle,
            textAlign = Arrangement.Start,
            modifier = Modifier
                .onVisibilityChanged { visible ->
                    secondTabSelected.value = visible
                    // Hidden tabs stop responding, so a press on a tab that is not visible does
                    // nothing.
                    secondTab.enabled = visible
                }
                .border(2.dp, if (secondTab.pressed.value) Color.White else Color.Transparent),
            onClick = { secondTab.onClick() },
            onMeasure = { secondTabWidth.value = it },
        )
    }
}
