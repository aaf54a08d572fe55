/*
 * Composes the two feed switcher tabs, For You and Following, from the pager position, theme and
 * tab state. Each tab's selection comes from the pager's current page. Its title comes from the
 * theme settings with a fixed fallback and is shortened to half the row width. Focus, press and
 * width feedback go through the FocusableClickable and MutableState holders passed in, so the
 * caller owns that state and this class only wires it to the tabs.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.torsano.data.settings.theme.TabLayoutStyle
import com.torsano.domain.entities.theme.builders.UiTheme.Theme.PlayerTheme.StorytellerFeedSwitcherTheme
import com.torsano.ui.common.onVisibilityChanged
import com.torsano.ui.util.FocusableClickable

internal class SwitcherTabRowContent2(
    private val themeSettings: TabLayoutStyle,
    private val pagerState: PagerState,
    private val feedSwitcherTheme: StorytellerFeedSwitcherTheme,
    private val uiState: ClipTabsState,
    private val leftTabInteraction: FocusableClickable,
    private val leftTabSelected: MutableState<Boolean>,
    private val rightTabInteraction: FocusableClickable,
    private val rightTabSelected: MutableState<Boolean>,
    private val leftTabPressed: MutableState<Boolean>,
    private val rightTabPressed: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        val density = LocalDensity.current
        // Each tab title may take at most half of a 375dp wide row
        val w = 375.dp / 2
        // Page 0 is For You; because selection is read from the pager, it follows swipes as well
        // as taps.
        val isForYouSelected = pagerState.currentPage == 0
        val forYouSwitcherTabStyle = createTabStyle(this.themeSettings, isForYouSelected, feedSwitcherTheme)
        // The fallback title is used when any link in the settings chain is null.
        val forYouText = this.uiState.themeSettings?.behavior?.following?.feedTitles?.forYou
            ?: "For You"
        // The shortened text is measured with the current density, so the same title can be cut
        // differently on different screens.
        val forYouDisplayText = ellipsizeMiddle(forYouText, density, w)

        SwitcherTab(
            text = forYouDisplayText,
            isSelected = isForYouSelected,
            themeSettings = themeSettings,
            theme = this.uiState.theme,
            switcherTabStyle = forYouSwitcherTabStyle,
            horizontalArrangement = Arrangement.End,
            modifier = Modifier
                .onVisibilityChanged(
                    BooleanStateToggleHandler(leftTabInteraction, leftTabPressed)
                )
                .border(
                    width = 2.dp,
                    color = if (leftTabInteraction.focused.value) Color.White else Color.Transparent
                ),
            onTabClickCallback = ForwardClickAction(leftTabInteraction),
            onTabWidthCallback = remember(leftTabSelected) { DpStateSetter(leftTabSelected) }
        )

        // Page 1 is Following; any other page index leaves both tabs unselected.
        val isFollowingSelected = pagerState.currentPage == 1
        val followingSwitcherTabStyle = createTabStyle(this.themeSettings, isFollowingSelected, feedSwitcherTheme)
        val followingTarget = this.uiState.themeSettings?.behavior?.following?.feedTitles?.following
            ?: "Following"
        val followingDisplayMaskedText = ellipsizeMiddle(followingTarget, density, w)

        SwitcherTab(
            text = followingDisplayMaskedText,
            isSelected = isFollowingSelected,
            themeSettings = themeSettings,
            theme = this.uiState.theme,
            switcherTabStyle = followingSwitcherTabStyle,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .onVisibilityChanged(
                    BooleanStateUpdater(rightTabInteraction, rightTabPressed)
                )
                .border(
                    width = 2.dp,
                    color = if (rightTabInteraction.focused.value) Color.White else Color.Transparent
                ),
            onTabClickCallback = ForwardCallbackAction(rightTabInteraction),
            onTabWidthCallback = remember(rightTabSelected) { DpStateUpdater(rightTabSelected) }
        )
    }
}
