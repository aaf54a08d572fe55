/*
 * Turns a ThemeBuilder, where any setting may be left null, into a complete UiTheme.Theme in which
 * every required value has a concrete default. The resolveTheme extension builds the theme section
 * by section: colors first, then primitives, lists, tiles, player, cards, buttons, instructions,
 * engagement units, home and search. Later sections read values that earlier sections already
 * resolved, so the order of the steps inside it matters. The private helpers at the end hold the
 * shared rules: a builder value always wins, and when it is missing a light or dark default is
 * chosen, or a search text or feed switcher style is filled in.
 */
package com.torsano.domain.entities.theme.builders

import android.annotation.SuppressLint
import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable.Companion.drawableRes
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.domain.entities.theme.builders.UiTheme.Theme.CardsTheme

/**
 * Suppresses Android lint's WrongConstant check for the whole function. For each field, the
 * builder's value is used when it is non-null; otherwise a fixed default or an already resolved
 * value is used. isDark only matters where orDefaultByTheme, orDefaultByThemeDrawable or an
 * explicit if picks between two defaults, and it is stored on the result as isDarkNotInverted.
 * Several fallbacks chain: button and search apply-button corner radius fall back to
 * primitives.cornerRadius (8 when unset), home circular and small rectangular titles reuse the
 * resolved list title size and line height (22/28 by default), and instructions headingFont falls
 * back to font. The four optional clips spacings keep only values of zero or more, so -4 becomes
 * null while 0 is kept.
 */
@SuppressLint("WrongConstant")
internal fun ThemeBuilder.resolveTheme(isDark: Boolean, name: String): UiTheme.Theme {
    /**
     * Generates colors
     */
    // @formatter:off
    val primaryColor = colors.primary      ?:ofHexCode("#1C62EB")
    // Success and alert are resolved once here and reused further down. Alert is the default live
    // chip background for circular tiles, rectangular tiles and the player, and the trivia
    // incorrect color. Success is the trivia correct color.
    val successColor = colors.success      ?:ofHexCode("#3BB327")
    // The resolved alert color, not the raw builder value, is what later defaults see. Setting
    // colors.alert therefore also recolors every live chip background and the trivia incorrect
    // color that has no explicit value of its own.
    val alertColor   = colors.alert        ?:ofHexCode("#E21219")
    // whitePrimary is resolved before its secondary and tertiary shades because both shades are
    // computed from it. Overriding only colors.white.primary therefore also shifts the derived
    // secondary and tertiary values.
    val whitePrimary   = colors.white.primary   ?:ofHexCode("#ffffff")
    // Used only when no secondary is set. It is computed with withAlpha from the resolved
    // whitePrimary with a factor of 0.85. An explicit colors.white.secondary is used as is and is
    // not related to whitePrimary.
    val whiteSecondary = colors.white.secondary ?:whitePrimary.withAlpha(0.85)
    // Same derivation as the secondary shade but with factor 0.7. Dark-mode defaults take this
    // tertiary shade for read circular tile titles and for search placeholder and no-results
    // message text.
    val whiteTertiary  = colors.white.tertiary  ?:whitePrimary.withAlpha(0.7)
    // Bundles the three resolved white shades. Most dark-mode text colors and light-mode
    // background colors later read from this set through resolvedColors.white.
    val whiteTextColorsSet = UiTheme.Theme.ColorsTheme.TextColorsSetTheme(
        primary = whitePrimary,
        secondary = whiteSecondary,
        tertiary = whiteTertiary,
    )
    // The black family mirrors the white one. blackPrimary is resolved first so that the two
    // derived shades below follow any override of it.
    val blackPrimary   = colors.black.primary   ?:ofHexCode("#1A1A1A")
    // Computed with withAlpha from the resolved blackPrimary with factor 0.85, only when
    // colors.black.secondary is null. In light mode it is the default instructions subheading
    // color.
    val blackSecondary = colors.black.secondary ?:blackPrimary.withAlpha(0.85)
    // Computed with withAlpha from the resolved blackPrimary with factor 0.7. It is also the
    // default read background of both tile live chips in either mode, not only a light-mode text
    // color.
    val blackTertiary  = colors.black.tertiary  ?:blackPrimary.withAlpha(0.7)
    // Bundles the black shades. Light-mode text and dark-mode backgrounds default to these through
    // resolvedColors.black.
    val blackTextColorsSet = UiTheme.Theme.ColorsTheme.TextColorsSetTheme(
        primary = blackPrimary,
        secondary = blackSecondary,
        tertiary = blackTertiary,
    )
    // Every later color default reads resolvedColors rather than the builder's colors. A partly
    // filled colors builder still gives complete, consistent defaults everywhere. For example, if
    // only primary is set, tile unread indicators, rectangular unread badges and poll selected
    // borders all pick it up.
    val resolvedColors = UiTheme.Theme.ColorsTheme(
        primary = primaryColor,
        success = successColor,
        alert   = alertColor,
        white   = whiteTextColorsSet,
        black   = blackTextColorsSet,
    )

    /**
     * Generate fonts
     */
    val resolvedFont = font

    /**
     * Generate primitives
     */
    val resolvedPrimitives = UiTheme.Theme.PrimitivesTheme(
        cornerRadius = primitives.cornerRadius ?:8,
    )

    /**
     * Generate lists
     */
    val resolvedLists = UiTheme.Theme.ListsTheme(
        row = UiTheme.Theme.ListsTheme.RowTheme(
            tileSpacing = lists.row.tileSpacing ?:8,
            startInset  = lists.row.startInset  ?:12,
            endInset    = lists.row.endInset    ?:12,
        ),
        grid = UiTheme.Theme.ListsTheme.GridTheme(
            tileSpacing = lists.grid.tileSpacing ?:8,
            columns     = lists.grid.columns     ?:2,
            topInset    = lists.grid.topInset    ?:0,
            bottomInset = lists.grid.bottomInset ?:0,
        ),
        title = UiTheme.Theme.ListsTheme.TitleTheme(
            font         = lists.title.font,
            textSize     = lists.title.textSize     ?:22,
            lineHeight   = lists.title.lineHeight   ?:28,
            textCase     = lists.title.textCase     ?:TextCaseTheme.DEFAULT,
            textColor    = orDefaultByTheme(isDark, lists.title.textColor, resolvedColors.black.primary, resolvedColors.white.primary),
        ),
        backgroundColor = orDefaultByTheme(isDark, lists.backgroundColor, resolvedColors.white.primary, resolvedColors.black.primary),
        animateTilesOnReorder = lists.animateTilesOnReorder ?:true,
        enablePlayerOpen = lists.enablePlayerOpen ?: true,
    )

    /**
     * Generate story tiles
     */
    val storyTileChip = UiTheme.Theme.StoryTilesTheme.ChipTheme(
        textSize    = tiles.chip.textSize      ?:11,
        show        = tiles.chip.show          ?:true,
        borderColor = tiles.chip.borderColor,
    )
    // The story tiles section must come after storyTileChip because the rectangular unread
    // indicator's textSize falls back to storyTileChip.textSize, which is 11 when neither is set.
    // The title gravity ORs 48 into the alignment, so those bits are always set: with no alignment
    // it is 1 or 48 = 49, and an alignment of 5 gives 53. Read circular titles default to the
    // tertiary shades and unread ones to the primary shades, dark or light by isDark. Circular and
    // rectangular live chips share identical defaults: alert, black tertiary and white primary.
    val resolvedStoryTiles = UiTheme.Theme.StoryTilesTheme(
        title = UiTheme.Theme.StoryTilesTheme.TitleTheme(
            titleSize     = tiles.title.textSize      ?:11,
            lineHeight    = tiles.title.lineHeight    ?:13,
            alignment     = (tiles.title.alignment    ?:1) or 48,
        ),
        chip = storyTileChip,
        circularTile = UiTheme.Theme.StoryTilesTheme.CircularTileTheme(
            title = UiTheme.Theme.StoryTilesTheme.CircularTileTheme.TitleTheme(
                unreadTextColor   = orDefaultByTheme(isDark, tiles.circularTile.title.unreadTextColor, resolvedColors.black.primary, resolvedColors.white.primary),
                readTextColor     = orDefaultByTheme(isDark, tiles.circularTile.title.readTextColor,
                    resolvedColors.black.tertiary,
                    resolvedColors.white.tertiary
                ),
            ),
            unreadIndicatorColor        = tiles.circularTile.unreadIndicatorColor ?:resolvedColors.primary,
            readIndicatorColor          = tiles.circularTile.readIndicatorColor   ?:ofHexCode("#C1C1C1"),
            unreadIndicatorBorderColor  = tiles.circularTile.unreadIndicatorBorderColor,
            readIndicatorBorderColor    = tiles.circularTile.readIndicatorBorderColor,
            unreadBorderWidth           = tiles.circularTile.unreadBorderWidth    ?:2,
            readBorderWidth             = tiles.circularTile.readBorderWidth      ?:1,
            liveChip = UiTheme.Theme.LiveChipTheme(
                unreadBackgroundColor           = tiles.circularTile.liveChip.unreadBackgroundColor         ?:resolvedColors.alert,
                readBackgroundColor             = tiles.circularTile.liveChip.readBackgroundColor           ?:resolvedColors.black.tertiary,
                readTextColor                   = tiles.circularTile.liveChip.readTextColor                 ?:resolvedColors.white.primary,
                unreadTextColor                 = tiles.circularTile.liveChip.unreadTextColor               ?:resolvedColors.white.primary,
                readImage                       = tiles.circularTile.liveChip.readImage,
                unreadImage                     = tiles.circularTile.liveChip.unreadImage,
                unreadBackgroundGradient        = tiles.circularTile.liveChip.unreadBackgroundGradient,
                unreadBorderColor               = tiles.circularTile.liveChip.unreadBorderColor,
                readBorderColor                 = tiles.circularTile.liveChip.readBorderColor,
            ),
            unreadIndicatorGradient     = tiles.circularTile.unreadIndicatorGradient
        ),
        rectangularTile = UiTheme.Theme.StoryTilesTheme.RectangularTileTheme(
            title = UiTheme.Theme.StoryTilesTheme.RectangularTileTheme.TitleTheme(
                textColor = tiles.rectangularTile.title.textColor ?:resolvedColors.white.primary,
            ),
            chip = UiTheme.Theme.StoryTilesTheme.RectangularTileTheme.ChipTheme(
                gravity = tiles.rectangularTile.chip.alignment ?:8388613,
            ),

            liveChip = UiTheme.Theme.LiveChipTheme(
                unreadBackgroundColor           = tiles.rectangularTile.liveChip.unreadBackgroundColor         ?:resolvedColors.alert,
                readBackgroundColor             = tiles.rectangularTile.liveChip.readBackgroundColor           ?:resolvedColors.black.tertiary,
                readTextColor                   = tiles.rectangularTile.liveChip.readTextColor                 ?:resolvedColors.white.primary,
                unreadTextColor                 = tiles.rectangularTile.liveChip.unreadTextColor               ?:resolvedColors.white.primary,
                readImage                       = tiles.rectangularTile.liveChip.readImage,
                unreadImage                     = tiles.rectangularTile.liveChip.unreadImage,
                unreadBackgroundGradient        = tiles.rectangularTile.liveChip.unreadBackgroundGradient,
                unreadBorderColor               = tiles.rectangularTile.liveChip.unreadBorderColor,
                readBorderColor                 = tiles.rectangularTile.liveChip.readBorderColor,
            ),

            unreadIndicator = UiTheme.Theme.StoryTilesTheme.RectangularTileTheme.UnreadIndicatorTheme(
                image           = tiles.rectangularTile.unreadIndicator.image,
                backgroundColor = tiles.rectangularTile.unreadIndicator.backgroundColor ?:resolvedColors.primary,
                textColor       = tiles.rectangularTile.unreadIndicator.textColor       ?:resolvedColors.white.primary,
                textSize        = tiles.rectangularTile.unreadIndicator.textSize        ?:storyTileChip.textSize,
                borderColor     = tiles.rectangularTile.unreadIndicator.borderColor,
            ),

            padding = tiles.rectangularTile.padding ?:8,
        ),
    )

    /**
     * Generate player theme
     */
    val resolvedPlayerTheme = UiTheme.Theme.PlayerTheme(
        showStoryIcon = player.showStoryIcon ?:false,
        showTimestamp = player.showTimestamp ?:true,
        showShareButton = player.showShareButton ?:true,
        showLikeButton = player.showLikeButton ?:true,
        enableFollowableCategorySwipeFromRightEdge = player.enableFollowableCategorySwipeFromRightEdge ?: true,
        icons = UiTheme.Theme.PlayerTheme.IconsTheme(
            share   = player.icons.share    ?:drawableRes(R.drawable.storyteller_ic_share_white),
            refresh = player.icons.refresh  ?:drawableRes(R.drawable.storyteller_ic_refresh_white),
            close   = player.icons.close    ?:drawableRes(R.drawable.storyteller_ic_close_white),
            back    = player.icons.back     ?:drawableRes(R.drawable.storyteller_ic_new_chevron_left),
            like    = UiTheme.Theme.PlayerTheme.LikeTheme(
                initial     = player.icons.like.initial ?:drawableRes(R.drawable.storyteller_ic_heart),
                liked       = player.icons.like.liked   ?:drawableRes(R.drawable.storyteller_ic_heart_solid),
                animation   = UiTheme.Theme.PlayerTheme.LikeTheme.LikeAnimationTheme(
                    liked   = player.icons.like.animation.liked,
                    unliked = player.icons.like.animation.unliked,
                ),
            ),
            mute = UiTheme.Theme.PlayerTheme.MuteTheme(
                muted   = player.icons.mute.muted   ?:drawableRes(R.drawable.storyteller_ic_player_sound_off),
                unmuted = player.icons.mute.unmuted ?:drawableRes(R.drawable.storyteller_ic_player_sound_on),
            ),
            captions = UiTheme.Theme.PlayerTheme.CaptionsTheme(
                enabled = player.icons.captions.enabled ?:drawableRes(R.drawable.storyteller_ic_closed_caption_on_white),
                disabled = player.icons.captions.disabled ?:drawableRes(R.drawable.storyteller_ic_closed_caption_off_white),
            ),
        ),
        clips = UiTheme.Theme.PlayerTheme.ClipsTheme(
            showButtonBackgrounds = player.clips.showButtonBackgrounds ?:true,
            actionIconSize = player.clips.actionIconSize,
            title = UiTheme.Theme.PlayerTheme.ClipTitleTheme(
                font = player.clips.title.font,
                textSize = player.clips.title.textSize ?:16,
                lineHeight = player.clips.title.lineHeight,
                textColor = player.clips.title.textColor,
                fontWeight = player.clips.title.fontWeight ?:StorytellerFontWeight.BLACK,
            ),
            eyebrow = UiTheme.Theme.PlayerTheme.ClipEyebrowTheme(
                font = player.clips.eyebrow.font,
                textSize = player.clips.eyebrow.textSize ?:15,
                lineHeight = player.clips.eyebrow.lineHeight ?:20,
                textColor = player.clips.eyebrow.textColor,
            ),
            spacing = UiTheme.Theme.PlayerTheme.ClipsSpacingTheme(
                backButtonStartInset = player.clips.spacing.backButtonStartInset ?:0,
                contentInsetHorizontal = player.clips.spacing.contentInsetHorizontal ?:16,
                contentInsetBottom = player.clips.spacing.contentInsetBottom ?:16,
                actionSpacing = player.clips.spacing.actionSpacing ?:12,
                eyebrowToTitleSpacing = player.clips.spacing.eyebrowToTitleSpacing ?:4,
                titleToActionSpacing = player.clips.spacing.titleToActionSpacing ?:16,
                titleToCategoriesSpacing = player.clips.spacing.titleToCategoriesSpacing?.takeIf { it >= 0 },
                categoriesToMoreSpacing = player.clips.spacing.categoriesToMoreSpacing?.takeIf { it >= 0 },
                metadataToProgressBarSpacing = player.clips.spacing.metadataToProgressBarSpacing?.takeIf { it >= 0 },
                progressBarToActionSpacing = player.clips.spacing.progressBarToActionSpacing?.takeIf { it >= 0 },
            ),
            feedSwitcher = UiTheme.Theme.PlayerTheme.StorytellerFeedSwitcherTheme(
                unselected = resolveFeedSwitcherState(player.clips.feedSwitcher.unselected),
                selected = resolveFeedSwitcherState(player.clips.feedSwitcher.selected),
            ),
            categoryNavigation = UiTheme.Theme.PlayerTheme.StorytellerCategoryNavigationTheme(
                fontWeight = player.clips.categoryNavigation.fontWeight ?:StorytellerFontWeight.REGULAR,
                textSize = player.clips.categoryNavigation.textSize ?:16,
                lineHeight = player.clips.categoryNavigation.lineHeight,
            ),
            progressBar = UiTheme.Theme.PlayerTheme.StorytellerClipsProgressBarTheme(
                position = player.clips.progressBar.position ?:StorytellerClipsProgressBarPosition.BOTTOM,
                playedColor = player.clips.progressBar.playedColor,
                remainingColor = player.clips.progressBar.remainingColor,
                active = UiTheme.Theme.PlayerTheme.StorytellerActiveClipsProgressBarTheme(
                    playedColor = player.clips.progressBar.active.playedColor,
                    remainingColor = player.clips.progressBar.active.remainingColor,
                    currentTimeColor = player.clips.progressBar.active.currentTimeColor,
                    totalTimeColor = player.clips.progressBar.active.totalTimeColor,
                ),
            ),
            topGradient = player.clips.topGradient ?: defaultClipsTopGradient(),
            bottomGradient = player.clips.bottomGradient ?: defaultClipsBottomGradient(),
        ),

        liveChip = UiTheme.Theme.PlayerTheme.LiveChipPlayerTheme(
            textColor = player.liveChip.textColor  ?:resolvedColors.white.primary,
            image = player.liveChip.image,
            backgroundGradient = player.liveChip.backgroundGradient,
            backgroundColor = player.liveChip.backgroundColor    ?:resolvedColors.alert,
            borderColor = player.liveChip.borderColor,
        ),
    )

    /**
     * Generate cards theme
     */
    val resolvedCardsTheme = CardsTheme(
        audio = CardsTheme.AudioTheme(
            mutedIcon = cards.audio.mutedIcon ?:drawableRes(R.drawable.storyteller_ic_sound_off),
            unmutedIcon = cards.audio.unmutedIcon ?:drawableRes(R.drawable.storyteller_ic_sound_on),
            unavailableIcon = cards.audio.unavailableIcon ?:drawableRes(R.drawable.storyteller_ic_sound_unavailable)
        ),
    )

    /**
     * Generate buttons theme
     */
    val resolvedButtonsTheme = UiTheme.Theme.ButtonsTheme(
        backgroundColor = buttons.backgroundColor ?:resolvedColors.white.primary,
        textColor       = buttons.textColor       ?:resolvedColors.black.primary,
        textCase        = buttons.textCase        ?:TextCaseTheme.DEFAULT,
        cornerRadius    = buttons.cornerRadius    ?:resolvedPrimitives.cornerRadius,
    )


    /**
     * Generate instructions theme
     */
    val resolvedInstructionsTheme = UiTheme.Theme.InstructionsTheme(
        show = instructions.show ?:true,
        headingColor = orDefaultByTheme(isDark, instructions.headingColor, resolvedColors.black.primary, resolvedColors.white.primary),
        headingTextCase = instructions.headingTextCase ?:TextCaseTheme.DEFAULT,
        headingFont = instructions.headingFont ?:resolvedFont,
        subheadingColor = orDefaultByTheme(isDark, instructions.subheadingColor, resolvedColors.black.secondary, resolvedColors.white.secondary),
        backgroundColor = orDefaultByTheme(isDark, instructions.backgroundColor, resolvedColors.white.primary, resolvedColors.black.primary),
        icons = UiTheme.Theme.InstructionsTheme.IconsTheme(
            forward = orDefaultByThemeDrawable(
                isDark,
                instructions.icons.forward,
                drawableRes(R.drawable.storyteller_ic_forward_light),
                drawableRes(R.drawable.storyteller_ic_forward_dark)
            ),
            pause = orDefaultByThemeDrawable(
                isDark,
                instructions.icons.pause,
                drawableRes(R.drawable.storyteller_ic_pause_light),
                drawableRes(R.drawable.storyteller_ic_pause_dark)
            ),
            back = orDefaultByThemeDrawable(
                isDark,
                instructions.icons.back,
                drawableRes(R.drawable.storyteller_ic_back_light),
                drawableRes(R.drawable.storyteller_ic_back_dark)
            ),
            move = orDefaultByThemeDrawable(
                isDark,
                instructions.icons.move,
                drawableRes(R.drawable.storyteller_ic_move_light),
                drawableRes(R.drawable.storyteller_ic_move_dark)
            ),
        ),
        button = UiTheme.Theme.InstructionsTheme.Button(
            backgroundColor = orDefaultByTheme(isDark, instructions.button.backgroundColor, resolvedColors.black.primary, resolvedColors.white.primary),
            textColor       = orDefaultByTheme(isDark, instructions.button.textColor, resolvedColors.white.primary, resolvedColors.black.primary),
        )
    )

    /**
     * Generate engagement units theme
     */
    val resolvedEngagementUnitsTheme = UiTheme.Theme.EngagementUnitsTheme(
        poll = UiTheme.Theme.EngagementUnitsTheme.PollTheme(
            answerTextColor = engagementUnits.poll.answerTextColor ?:resolvedColors.black.primary,
            percentBarColor = engagementUnits.poll.percentBarColor ?:ofHexCode("#CDD0DC"),
            selectedAnswerBorderColor = engagementUnits.poll.selectedAnswerBorderColor ?:resolvedColors.primary,
            answeredMessageTextColor = engagementUnits.poll.answeredMessageTextColor ?:resolvedColors.white.primary,
            selectedAnswerBorderImage = engagementUnits.poll.selectedAnswerBorderImage,
            showImageAnswerGradientOverlay = engagementUnits.poll.showImageAnswerGradientOverlay ?:true,
        ),
        triviaQuiz = UiTheme.Theme.EngagementUnitsTheme.TriviaQuizTheme(
            correctColor = engagementUnits.triviaQuiz.correctColor     ?:resolvedColors.success,
            incorrectColor = engagementUnits.triviaQuiz.incorrectColor   ?:resolvedColors.alert,
        ),
    )

    /**
     * Generate home screen theme
     */
    val resolvedHomeTheme = UiTheme.Theme.HomeTheme(
        headerTitle = UiTheme.Theme.ListsTheme.TitleTheme(
            font         = home.headerTitle.font,
            textSize     = home.headerTitle.textSize   ?:22,
            lineHeight   = home.headerTitle.lineHeight ?:25,
            textCase     = home.headerTitle.textCase   ?:TextCaseTheme.DEFAULT,
            textColor    = orDefaultByTheme(isDark, home.headerTitle.textColor, resolvedColors.black.primary, resolvedColors.white.primary),
        ),

        circularTitle = UiTheme.Theme.HomeTheme.TitleTheme(
            textSize = home.circularTitle.textSize ?: resolvedLists.title.textSize,
            lineHeight = home.circularTitle.lineHeight ?: resolvedLists.title.lineHeight,
        ),

        rectangularTitle = UiTheme.Theme.HomeTheme.RectangularTitleTheme(
            smallTitle = UiTheme.Theme.HomeTheme.TitleTheme(
                textSize = home.rectangularTitle.smallTitle.textSize ?: resolvedLists.title.textSize,
                lineHeight = home.rectangularTitle.smallTitle.lineHeight ?: resolvedLists.title.lineHeight,
            ),
            mediumTitle = UiTheme.Theme.HomeTheme.TitleTheme(
                textSize = home.rectangularTitle.mediumTitle.textSize ?: 16,
                lineHeight = home.rectangularTitle.mediumTitle.lineHeight ?: 22,
            ),
            largeTitle = UiTheme.Theme.HomeTheme.TitleTheme(
                textSize = home.rectangularTitle.largeTitle.textSize ?: 18,
                lineHeight = home.rectangularTitle.largeTitle.lineHeight ?: 24,
            ),
        ),
        singletonTitle = UiTheme.Theme.HomeTheme.TitleTheme(
            textSize = home.singletonTitle.textSize ?: 22,
            lineHeight = home.singletonTitle.lineHeight ?: 28,
        ),
        gridTitle = UiTheme.Theme.HomeTheme.TitleTheme(
            textSize = home.gridTitle.textSize ?: 16,
            lineHeight = home.gridTitle.lineHeight ?: 22,
        ),
    )

    /**
     * Generate search theme
     */
    val searchTextPrimary  = if (isDark) resolvedColors.white.primary else resolvedColors.black.primary
    // searchTextPrimary and searchTextTertiary are picked directly by isDark: white shades when
    // dark, black shades when light. They are never overridden themselves, only used as fallbacks
    // by the search fields below.
    val searchTextTertiary = if (isDark) resolvedColors.white.tertiary else resolvedColors.black.tertiary
    // Light mode defaults to white.primary and dark mode to black.primary, which is the reverse of
    // the text colors just above, so text contrasts with the background. The filters sheet
    // background falls back to this resolved value.
    val searchBackgroundColor      = orDefaultByTheme(isDark, search.backgroundColor, resolvedColors.white.primary, resolvedColors.black.primary)
    // Resolved before the theme is built because the option background, the option selected
    // background and the suggestion icon background all fall back to it. A custom
    // search.input.backgroundColor therefore propagates to all of them unless those are set
    // separately.
    val searchInputBackgroundColor = orDefaultByTheme(isDark, search.input.backgroundColor, ofHexCode("#EBEBEB"), ofHexCode("#555555"))
    // The suggestions icon color falls back to this resolved input icon color, not to its own
    // default. Setting only the input icon color recolors both.
    val searchInputIconColor       = orDefaultByTheme(isDark, search.input.iconColor, ofHexCode("#888888"), ofHexCode("#EBEBEB"))
    // Filter options reuse the input background by default. For example, in light mode with
    // nothing set, both use the first hex default passed on the line above.
    val searchOptionBackgroundColor = search.filters.option.backgroundColor ?:searchInputBackgroundColor
    // The option's selected text and background colors fall back to these two unselected values.
    // Unless they are set, selected and unselected options differ only by selectedBorderColor,
    // which defaults to searchTextPrimary.
    val searchOptionTextColor       = search.filters.option.textColor       ?:searchTextPrimary
    // All arguments here are positional, so their order must match each search theme constructor
    // exactly; swapping two same-typed Int values would compile but mix up colors or sizes. The
    // apply button inverts the screen colors (dark gives a white.primary background with
    // black.primary text). Its text case and corner radius fall through three levels: the apply
    // button value, then the raw buttons builder value, then DEFAULT or primitives.cornerRadius.
    // The filter button background and option border default to 0.
    val resolvedSearchTheme = UiTheme.Theme.SearchTheme(
        UiTheme.Theme.SearchTheme.SearchTextTheme(
            search.heading.font       ?:resolvedFont,
            search.heading.textSize   ?:22,
            search.heading.lineHeight ?:28,
            search.heading.textCase   ?:TextCaseTheme.DEFAULT,
            search.heading.textColor  ?:searchTextPrimary,
        ),
        search.backIcon ?:drawableRes(R.drawable.storyteller_ic_new_chevron_left),
        searchBackgroundColor,
        UiTheme.Theme.SearchTheme.StorytellerSearchInputTheme(
            searchInputBackgroundColor,
            search.input.textColor            ?:searchTextPrimary,
            search.input.placeholderTextColor ?:searchTextTertiary,
            searchInputIconColor,
            search.input.cornerRadius         ?:4,
            search.input.textSize             ?:18,
            search.input.lineHeight           ?:24,
        ),
        UiTheme.Theme.SearchTheme.StorytellerSearchFilterButtonTheme(
            search.filterButton.backgroundColor ?:0,
            search.filterButton.iconColor       ?:searchTextPrimary,
            search.filterButton.cornerRadius    ?:4,
        ),
        UiTheme.Theme.SearchTheme.StorytellerSearchSuggestionsTheme(
            search.suggestions.textColor           ?:searchTextPrimary,
            search.suggestions.iconColor           ?:searchInputIconColor,
            search.suggestions.iconBackgroundColor ?:searchInputBackgroundColor,
            search.suggestions.textSize            ?:16,
            search.suggestions.lineHeight          ?:20,
        ),
        UiTheme.Theme.SearchTheme.StorytellerSearchNoResultsTheme(
            search.noResults.iconColor ?:ofHexCode("#C5C5C5"),
            resolveSearchText(search.noResults.title, searchTextPrimary, 22, 28),
            resolveSearchText(search.noResults.message, searchTextTertiary, 16, 21),
        ),
        UiTheme.Theme.SearchTheme.StorytellerSearchFiltersTheme(
            search.filters.backgroundColor ?:searchBackgroundColor,
            search.filters.handleColor     ?:ofHexCode("#EBEBEB"),
            resolveSearchText(search.filters.sectionHeading, searchTextPrimary, 16, 20),
            UiTheme.Theme.SearchTheme.StorytellerSearchOptionTheme(
                searchOptionBackgroundColor,
                searchOptionTextColor,
                search.filters.option.borderColor             ?:0,
                search.filters.option.selectedBackgroundColor ?:searchOptionBackgroundColor,
                search.filters.option.selectedTextColor       ?:searchOptionTextColor,
                search.filters.option.selectedBorderColor     ?:searchTextPrimary,
                search.filters.option.cornerRadius            ?:4,
                search.filters.option.textSize                ?:16,
                search.filters.option.lineHeight              ?:20,
            ),
            UiTheme.Theme.SearchTheme.StorytellerSearchApplyButtonTheme(
                search.filters.applyButton.backgroundColor ?:(if (isDark) resolvedColors.white.primary else resolvedColors.black.primary),
                search.filters.applyButton.textColor       ?:(if (isDark) resolvedColors.black.primary else resolvedColors.white.primary),
                search.filters.applyButton.textCase        ?:buttons.textCase     ?:TextCaseTheme.DEFAULT,
                search.filters.applyButton.cornerRadius    ?:buttons.cornerRadius ?:resolvedPrimitives.cornerRadius,
            ),
        ),
    )

    /**
     * Generate theme
     */
    val theme = UiTheme.Theme(
        colors = resolvedColors,
        font = resolvedFont,
        primitives = resolvedPrimitives,
        lists = resolvedLists,
        tiles = resolvedStoryTiles,
        player = resolvedPlayerTheme,
        cards = resolvedCardsTheme,
        buttons = resolvedButtonsTheme,
        instructions = resolvedInstructionsTheme,
        engagementUnits = resolvedEngagementUnitsTheme,
        isDarkNotInverted = isDark,
        name = name,
        search = resolvedSearchTheme,
        home = resolvedHomeTheme,
    )
    // @formatter:on

    return theme
}

/**
 * A non-null value is always returned unchanged, whatever the mode. Otherwise the mode picks a
 * default: with isDarkNotInverted true, value null, lightDefault A and darkDefault B, the result
 * is B. Callers must pass the light default before the dark one. resolveTheme passes its isDark
 * flag here.
 */
private fun orDefaultByTheme(
    isDarkNotInverted: Boolean,
    value: Int?,
    lightDefault: Int,
    darkDefault: Int,
): Int =
    value ?: if (isDarkNotInverted) darkDefault else lightDefault

/**
 * Same rule as orDefaultByTheme for drawables. A set drawable is used in both modes, and only a
 * missing one is chosen by mode. The instructions icons pass the _light resource as lightDefault
 * and the _dark one as darkDefault.
 */
private fun orDefaultByThemeDrawable(
    isDarkNotInverted: Boolean,
    drawable: StorytellerDrawable?,
    lightDefault: StorytellerDrawable,
    darkDefault: StorytellerDrawable,
): StorytellerDrawable =
    drawable ?: if (isDarkNotInverted) darkDefault else lightDefault

/**
 * Shared by the no-results title (primary text, 22/28), the no-results message (tertiary text,
 * 16/21) and the filter section heading (primary text, 16/20). Each field falls back separately,
 * so setting only textSize keeps the caller's color and line height. Text case always falls back
 * to DEFAULT, and no font is resolved here.
 */
private fun resolveSearchText(
    builder: StorytellerSearchTextBuilder,
    defaultTextColor: Int,
    defaultTextSize: Int,
    defaultLineHeight: Int,
): UiTheme.Theme.SearchTheme.StorytellerSearchTextTheme =
    UiTheme.Theme.SearchTheme.StorytellerSearchTextTheme(
        builder.textColor ?:defaultTextColor,
        builder.textSize ?:defaultTextSize,
        builder.lineHeight ?:defaultLineHeight,
        builder.textCase ?:TextCaseTheme.DEFAULT,
    )

/**
 * Used for both the selected and the unselected feed switcher state, so both share the 15/20 size
 * defaults unless set. fontWeight is passed through as given, with no default applied, unlike
 * textSize and lineHeight.
 */
private fun resolveFeedSwitcherState(
    builder: ThemeBuilder.PlayerBuilder.ClipsBuilder.StorytellerFeedSwitcherStateBuilder,
): UiTheme.Theme.PlayerTheme.StorytellerFeedSwitcherStateTheme =
    UiTheme.Theme.PlayerTheme.StorytellerFeedSwitcherStateTheme(
        fontWeight = builder.fontWeight,
        textSize = builder.textSize ?:15,
        lineHeight = builder.lineHeight ?:20,
    )
