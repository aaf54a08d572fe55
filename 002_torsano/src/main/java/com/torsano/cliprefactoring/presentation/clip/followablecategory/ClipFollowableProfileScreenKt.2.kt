/*
 * Builds the Compose pieces of a followable profile screen: a titled stories section, a clips grid
 * section, and a helper that composes hidden copies of the stories row and clips grid. Every
 * composable reads the shared ClipFollowableProfileScreenState for its theme and feed states. Each
 * one passes the untyped configs map and the click callbacks straight through to
 * FollowableCategoryStoriesRow or FollowableCategoryClipsGrid. Each also branches on
 * LocalInspectionMode, so previews draw static placeholders or nothing, and the real feed
 * composables are composed only at runtime.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.ui.compose.search.applyTitleCaseFromTheme

val BaseHeaderHeight: Dp = 56.dp

/**
 * Render the content loaders
 */
@Composable
fun ProfileContentLoaders(
    state: ClipFollowableProfileScreenState,
    availability: ContentAvailabilityTheme,
    configs: Map<*, *>,
    onSeeAll: () -> Unit,
    onStoryClick: (AnyStory, List<AnyStory>) -> Unit,
    onClipClick: (AnyClip) -> Unit,
    onClipAction: (AnyClip, android.app.Activity?, Boolean) -> Unit,
) {
    // The loaders are not rendered in preview mode.
    if (LocalInspectionMode.current) {
        return
    }
    // The stories row is composed only when the theme allows stories and the stories feed is not
    // loading, and it is passed visible = false. Both flags must hold: storiesAvailable true with
    // isLoading true composes nothing.
    if (availability.storiesAvailable && !state.storiesFeedState.isLoading) {
        FollowableCategoryStoriesRow(
            state = state,
            configs = configs,
            visible = false,
            onSeeAll = onSeeAll,
            onStoryClick = onStoryClick,
        )
    }
    // The clip feed state is looked up for the selected tab, so changing selectedTab checks the
    // loading flag of that tab's own feed rather than one shared flag.
    if (availability.clipsAvailable && !state.getClipFeedState(state.selectedTab).isLoading) {
        FollowableCategoryClipsGrid(
            state = state,
            configs = configs,
            visible = false,
            onClipClick = onClipClick,
            onClipAction = onClipAction,
        )
    }
}

/**
 * Stacks a bold, theme-coloured title above the stories row, filling the width and aligning
 * content to the top start.
 */
@Composable
fun StoriesSection(
    state: ClipFollowableProfileScreenState,
    configs: Map<*, *>,
    fontFamily: FontFamily,
    onSeeAll: () -> Unit,
    onStoryClick: (AnyStory, List<AnyStory>) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Section label; `applyTitleCaseFromTheme` adapts its casing to the theme.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = ButtonHeight)
                .padding(horizontal = ContentPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val rawTitle = stringResource(R.string.storyteller_search_stories_header)
            // Font size and line height both come from theme.lists.title and are read as sp, and
            // the colour comes from themePrimaryColor, so the title follows the theme's list-title
            // style.
            Text(
                text = rawTitle.applyTitleCaseFromTheme(state.theme),
                color = Color(themePrimaryColor(state.theme)),
                fontSize = state.theme.lists.title.textSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                lineHeight = state.theme.lists.title.lineHeight.sp
            )
        }
        // In previews a fixed placeholder replaces the row, so no configs or feed data are needed
        // there. At runtime the real row is composed with visible = true, unlike the hidden copy
        // in ProfileContentLoaders.
        if (LocalInspectionMode.current) {
            ProfileStoriesPreviewPlaceholder(
                fontFamily = fontFamily,
                primaryColor = Color(themePrimaryColor(state.theme))
            )
        } else {
            FollowableCategoryStoriesRow(
                modifier = Modifier.fillMaxWidth(),
                state = state,
                configs = configs,
                visible = true,
                onSeeAll = onSeeAll,
                onStoryClick = onStoryClick
            )
        }
    }
}

/**
 * Preview-only row of five story tiles.
 */
@Composable
fun ProfileStoriesPreviewPlaceholder(
    fontFamily: FontFamily,
    primaryColor: Color
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(StoryPlaceholderHeight)
            .padding(horizontal = ContentPadding),
        horizontalArrangement = Arrangement.spacedBy(ItemSpacing),
        verticalAlignment = Alignment.Top
    ) {
        // The count is always five, whatever the state holds. Labels are 1-based, so index 0 shows
        // "Story 1" and index 4 shows "Story 5". Each tile is gray at 20% alpha with 8dp rounded
        // corners.
        repeat(5) { index ->
            Box(
                modifier = Modifier
                    .width(StoryPlaceholderWidth)
                    .height(StoryPlaceholderHeight)
                    .background(
                        color = Color.Gray.copy(alpha = 0.2f),
                        shape = RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The label uses the primary colour at half alpha, which sets it apart from real
                // content.
                Text(
                    text = "Story ${index + 1}",
                    color = primaryColor.copy(alpha = 0.5f),
                    fontFamily = fontFamily
                )
            }
        }
    }
}

/**
 * Works like StoriesSection for clips but has no title. Previews get a fixed 300dp placeholder
 * with a literal label, and at runtime the grid fills the available space.
 */
@Composable
fun ClipsGridSection(
    state: ClipFollowableProfileScreenState,
    configs: Map<*, *>,
    fontFamily: FontFamily,
    onClipClick: (AnyClip) -> Unit,
    onClipAction: (AnyClip, android.app.Activity?, Boolean) -> Unit
) {
    if (LocalInspectionMode.current) {
        ProfilePreviewPlaceholder(
            "Clips Grid Placeholder",
            300.dp,
            fontFamily,
            Color(themePrimaryColor(state.theme))
        )
    } else {
        // Horizontal ContentPadding goes on the modifier handed to the grid, so the grid's content
        // is inset to match the stories title row.
        FollowableCategoryClipsGrid(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = ContentPadding),
            state = state,
            configs = configs,
            visible = true,
            onClipClick = onClipClick,
            onClipAction = onClipAction)
    }
}
