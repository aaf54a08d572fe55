/*
 * Copies a whole theme configuration from one set of mutable builders into another, in place, by
 * giving each builder type an extension `from` that takes a second builder of the same type. Each
 * `from` assigns the leaf properties directly and hands nested builders to their own `from`, so a
 * call on the top builder walks down the whole tree. The receiver's nested builder objects are
 * never replaced, only refilled, so references to them held elsewhere still point at the updated
 * builders. There is no merging: every property a `from` lists takes the other builder's value,
 * replacing what the receiver held. Because these are extension functions, Kotlin picks which
 * `from` runs at compile time from the static type of the receiver.
 */
package com.torsano.domain.entities.theme.builders

/**
 * Light is copied into light and dark into dark, never crossed, so the receiver ends up with the
 * same light/dark split as `other`. Calling it with the receiver itself only writes each value
 * back onto itself.
 */
fun UiThemeBuilder.from(other: UiThemeBuilder) {
    light.from(other.light)
    dark.from(other.dark)
}

/**
 * Goes section by section: nested sections recurse through their own `from`, while `font` is a
 * single value and is assigned directly.
 */
fun ThemeBuilder.from(other: ThemeBuilder) {
    colors.from(other.colors)
    // The receiver's own font is discarded and the reference from `other` is stored, so afterwards
    // both builders hold the same font value.
    font = other.font
    primitives.from(other.primitives)
    lists.from(other.lists)
    tiles.from(other.tiles)
    player.from(other.player)
    cards.from(other.cards)
    buttons.from(other.buttons)
    instructions.from(other.instructions)
    engagementUnits.from(other.engagementUnits)
    search.from(other.search)
    home.from(other.home)
}

/**
 * Every button setting is overwritten. For example, if `other` has cornerRadius 8 and the receiver
 * has 4, the receiver ends with 8.
 */
fun ThemeBuilder.ButtonsBuilder.from(other: ThemeBuilder.ButtonsBuilder) {
    backgroundColor = other.backgroundColor
    cornerRadius = other.cornerRadius
    textColor = other.textColor
    textCase = other.textCase
}

/**
 * The six flags are copied one by one first. Icons, clips and live chip are then refilled through
 * their own `from`, so the receiver keeps its existing nested builders.
 */
fun ThemeBuilder.PlayerBuilder.from(other: ThemeBuilder.PlayerBuilder) {
    showStoryIcon = other.showStoryIcon
    showTimestamp = other.showTimestamp
    showShareButton = other.showShareButton
    showLikeButton = other.showLikeButton
    enableFollowableCategorySwipeFromRightEdge = other.enableFollowableCategorySwipeFromRightEdge
    showMoreButton = other.showMoreButton
    // This recurses into the icons builder, which copies the simple icons itself and passes like,
    // mute and captions further down.
    icons.from(other.icons)
    clips.from(other.clips)
    liveChip.from(other.liveChip)
}

/**
 * Share, refresh, close, back and more are plain assignments. The three toggling icons are
 * builders that hold one icon for each state.
 */
fun ThemeBuilder.PlayerBuilder.IconsBuilder.from(other: ThemeBuilder.PlayerBuilder.IconsBuilder) {
    share = other.share
    refresh = other.refresh
    close = other.close
    back = other.back
    more = other.more
    like.from(other.like)
    mute.from(other.mute)
    captions.from(other.captions)
}

/**
 * The two static icons are assigned here, and the animation pair is handed to the `from` on the
 * nested animation builder.
 */
fun ThemeBuilder.PlayerBuilder.IconsBuilder.LikeBuilder.from(
    other: ThemeBuilder.PlayerBuilder.IconsBuilder.LikeBuilder
) {
    initial = other.initial
    liked = other.liked
    // The animation is refilled through its own `from` rather than reassigned, so the receiver
    // keeps its own animation builder instance.
    animation.from(other.animation)
}

fun ThemeBuilder.PlayerBuilder.IconsBuilder.LikeBuilder.AnimationBuilder.from(
    other: ThemeBuilder.PlayerBuilder.IconsBuilder.LikeBuilder.AnimationBuilder
) {
    liked = other.liked
    unliked = other.unliked
}

/**
 * Both states of the mute icon are copied together, so the receiver never has a muted icon from
 * one builder and an unmuted icon from the other.
 */
fun ThemeBuilder.PlayerBuilder.IconsBuilder.MuteBuilder.from(
    other: ThemeBuilder.PlayerBuilder.IconsBuilder.MuteBuilder
) {
    muted = other.muted
    unmuted = other.unmuted
}

fun ThemeBuilder.PlayerBuilder.IconsBuilder.CaptionsBuilder.from(
    other: ThemeBuilder.PlayerBuilder.IconsBuilder.CaptionsBuilder
) {
    enabled = other.enabled
    disabled = other.disabled
}

/**
 * The clips section mixes leaf values (button backgrounds, icon size, the two gradients) with six
 * nested builders. Each nested builder is refilled through its own `from`, which keeps the
 * receiver's nested instances in place.
 */
fun ThemeBuilder.PlayerBuilder.ClipsBuilder.from(other: ThemeBuilder.PlayerBuilder.ClipsBuilder) {
    showButtonBackgrounds = other.showButtonBackgrounds
    actionIconSize = other.actionIconSize
    topGradient = other.topGradient
    bottomGradient = other.bottomGradient
    feedSwitcher.from(other.feedSwitcher)
    progressBar.from(other.progressBar)
    title.from(other.title)
    categoryNavigation.from(other.categoryNavigation)
    eyebrow.from(other.eyebrow)
    spacing.from(other.spacing)
}

/**
 * Both tab states are copied by recursing, so the receiver's selected and unselected sub-builders
 * take every text setting that `other` holds for them.
 */
fun ThemeBuilder.PlayerBuilder.ClipsBuilder.StorytellerFeedSwitcherBuilder.from(
    other: ThemeBuilder.PlayerBuilder.ClipsBuilder.StorytellerFeedSwitcherBuilder
) {
    selected.from(other.selected)
    unselected.from(other.unselected)
}

/**
 * Position and the two base colours are assigned directly. The colours used while the bar is
 * active live in a separate nested builder and are copied through its own `from`.
 */
fun ThemeBuilder.PlayerBuilder.ClipsBuilder.StorytellerProgressBarBuilder.from(
    other: ThemeBuilder.PlayerBuilder.ClipsBuilder.StorytellerProgressBarBuilder
) {
    position = other.position
    playedColor = other.playedColor
    remainingColor = other.remainingColor
    active.from(other.active)
}

fun ThemeBuilder.PlayerBuilder.ClipsBuilder.StorytellerFeedSwitcherStateBuilder.from(
    other: ThemeBuilder.PlayerBuilder.ClipsBuilder.StorytellerFeedSwitcherStateBuilder
) {
    fontWeight = other.fontWeight
    textSize = other.textSize
    lineHeight = other.lineHeight
}

/**
 * All four active-state colours are replaced together, so the played, remaining and time-label
 * colours all come from `other`.
 */
fun ThemeBuilder.PlayerBuilder.ClipsBuilder.StorytellerProgressBarBuilder.StorytellerActiveProgressBarBuilder.from(
    other: ThemeBuilder.PlayerBuilder.ClipsBuilder.StorytellerProgressBarBuilder.StorytellerActiveProgressBarBuilder
) {
    playedColor = other.playedColor
    remainingColor = other.remainingColor
    currentTimeColor = other.currentTimeColor
    totalTimeColor = other.totalTimeColor
}

fun ThemeBuilder.PlayerBuilder.ClipsBuilder.TitleBuilder.from(
    other: ThemeBuilder.PlayerBuilder.ClipsBuilder.TitleBuilder
) {
    font = other.font
    fontWeight = other.fontWeight
    textSize = other.textSize
    lineHeight = other.lineHeight
    textColor = other.textColor
}

/**
 * The category labels copy only weight, size and line height; the `from` for this builder has no
 * font or colour to copy.
 */
fun ThemeBuilder.PlayerBuilder.ClipsBuilder.StorytellerCategoryNavigationBuilder.from(
    other: ThemeBuilder.PlayerBuilder.ClipsBuilder.StorytellerCategoryNavigationBuilder
) {
    fontWeight = other.fontWeight
    textSize = other.textSize
    lineHeight = other.lineHeight
}

fun ThemeBuilder.PlayerBuilder.ClipsBuilder.EyebrowBuilder.from(
    other: ThemeBuilder.PlayerBuilder.ClipsBuilder.EyebrowBuilder
) {
    font = other.font
    textSize = other.textSize
    lineHeight = other.lineHeight
    textColor = other.textColor
}

/**
 * All ten spacing values are replaced. For example, if `other` has actionSpacing 12 while the
 * receiver has 16, the receiver ends with 12 and every other gap also takes `other`'s value.
 */
fun ThemeBuilder.PlayerBuilder.ClipsBuilder.SpacingBuilder.from(
    other: ThemeBuilder.PlayerBuilder.ClipsBuilder.SpacingBuilder
) {
    backButtonStartInset = other.backButtonStartInset
    contentInsetHorizontal = other.contentInsetHorizontal
    contentInsetBottom = other.contentInsetBottom
    actionSpacing = other.actionSpacing
    eyebrowToTitleSpacing = other.eyebrowToTitleSpacing
    titleToActionSpacing = other.titleToActionSpacing
    titleToCategoriesSpacing = other.titleToCategoriesSpacing
    categoriesToMoreSpacing = other.categoriesToMoreSpacing
    metadataToProgressBarSpacing = other.metadataToProgressBarSpacing
    progressBarToActionSpacing = other.progressBarToActionSpacing
}

/**
 * The cards section holds only the audio builder, so copying cards amounts to copying the three
 * audio icons.
 */
fun ThemeBuilder.CardsBuilder.from(other: ThemeBuilder.CardsBuilder) {
    audio.from(other.audio)
}

fun ThemeBuilder.CardsBuilder.AudioBuilder.from(other: ThemeBuilder.CardsBuilder.AudioBuilder) {
    mutedIcon = other.mutedIcon
    unmutedIcon = other.unmutedIcon
    unavailableIcon = other.unavailableIcon
}

/**
 * This copy belongs to the player's live chip. It is a different type from the tiles' live chip
 * handled further down, and Kotlin chooses between the two by the receiver's declared type.
 */
fun ThemeBuilder.PlayerBuilder.LiveChipBuilder.from(
    other: ThemeBuilder.PlayerBuilder.LiveChipBuilder
) {
    textColor = other.textColor
    image = other.image
    backgroundGradient = other.backgroundGradient
    backgroundColor = other.backgroundColor
    borderColor = other.borderColor
}

/**
 * The tile title settings, both tile shapes and the chip are each refilled through the `from` for
 * their own type.
 */
fun ThemeBuilder.TilesBuilder.from(other: ThemeBuilder.TilesBuilder) {
    title.from(other.title)
    circularTile.from(other.circularTile)
    rectangularTile.from(other.rectangularTile)
    chip.from(other.chip)
}

/**
 * All four parts of the rectangular tile recurse, so none of the receiver's nested builders is
 * replaced by one taken from `other`.
 */
fun ThemeBuilder.TilesBuilder.RectangularTileBuilder.from(
    other: ThemeBuilder.TilesBuilder.RectangularTileBuilder
) {
    title.from(other.title)
    unreadIndicator.from(other.unreadIndicator)
    chip.from(other.chip)
    liveChip.from(other.liveChip)
}

fun ThemeBuilder.TilesBuilder.RectangularTileBuilder.UnreadIndicatorBuilder.from(
    other: ThemeBuilder.TilesBuilder.RectangularTileBuilder.UnreadIndicatorBuilder
) {
    image = other.image
    backgroundColor = other.backgroundColor
    textColor = other.textColor
    textSize = other.textSize
}

fun ThemeBuilder.TilesBuilder.RectangularTileBuilder.TitleBuilder.from(
    other: ThemeBuilder.TilesBuilder.RectangularTileBuilder.TitleBuilder
) {
    textColor = other.textColor
}

fun ThemeBuilder.TilesBuilder.ChipBuilder.from(
    other: ThemeBuilder.TilesBuilder.ChipBuilder
) {
    textSize = other.textSize
    show = other.show
}

/**
 * Read and unread colours, gradient and images are all overwritten. The receiver ends with
 * `other`'s whole pair of states, not a mix of the two builders.
 */
fun ThemeBuilder.TilesBuilder.LiveChipBuilder.from(
    other: ThemeBuilder.TilesBuilder.LiveChipBuilder
) {
    unreadBackgroundColor = other.unreadBackgroundColor
    unreadBackgroundGradient = other.unreadBackgroundGradient
    readBackgroundColor = other.readBackgroundColor
    readTextColor = other.readTextColor
    unreadTextColor = other.unreadTextColor
    readImage = other.readImage
    unreadImage = other.unreadImage
}

fun ThemeBuilder.TilesBuilder.RectangularTileBuilder.ChipBuilder.from(
    other: ThemeBuilder.TilesBuilder.RectangularTileBuilder.ChipBuilder
) {
    alignment = other.alignment
}

/**
 * The title and live chip recurse, while the indicator colours, gradient and border widths are
 * assigned directly. For example, readBorderWidth 1 in `other` replaces 2 in the receiver.
 */
fun ThemeBuilder.TilesBuilder.CircularTileBuilder.from(
    other: ThemeBuilder.TilesBuilder.CircularTileBuilder
) {
    title.from(other.title)
    unreadIndicatorColor = other.unreadIndicatorColor
    readIndicatorColor = other.readIndicatorColor
    unreadBorderWidth = other.unreadBorderWidth
    readBorderWidth = other.readBorderWidth
    liveChip.from(other.liveChip)
    unreadIndicatorGradient = other.unreadIndicatorGradient
}

fun ThemeBuilder.TilesBuilder.CircularTileBuilder.TitleBuilder.from(
    other: ThemeBuilder.TilesBuilder.CircularTileBuilder.TitleBuilder
) {
    unreadTextColor = other.unreadTextColor
    readTextColor = other.readTextColor
}

/**
 * Only size, line height and alignment are copied for the shared tile titles; the per-shape title
 * colours are copied by the tile-shape builders.
 */
fun ThemeBuilder.TilesBuilder.TitleBuilder.from(
    other: ThemeBuilder.TilesBuilder.TitleBuilder
) {
    textSize = other.textSize
    lineHeight = other.lineHeight
    alignment = other.alignment
}

/**
 * Grid, row and title recurse, then the background colour and the two behaviour flags are
 * assigned, so the receiver takes `other`'s open and reorder behaviour.
 */
fun ThemeBuilder.ListsBuilder.from(other: ThemeBuilder.ListsBuilder) {
    grid.from(other.grid)
    row.from(other.row)
    title.from(other.title)
    backgroundColor = other.backgroundColor
    animateTilesOnReorder = other.animateTilesOnReorder
    enablePlayerOpen = other.enablePlayerOpen
}

fun ThemeBuilder.ListsBuilder.GridBuilder.from(
    other: ThemeBuilder.ListsBuilder.GridBuilder
) {
    tileSpacing = other.tileSpacing
    // The column count is taken as it stands. A grid with 3 columns in `other` gives the receiver
    // 3, whatever it had before.
    columns = other.columns
    topInset = other.topInset
    bottomInset = other.bottomInset
}

fun ThemeBuilder.ListsBuilder.RowBuilder.from(
    other: ThemeBuilder.ListsBuilder.RowBuilder
) {
    tileSpacing = other.tileSpacing
    startInset = other.startInset
    endInset = other.endInset
}

fun ThemeBuilder.ListsBuilder.TitleTextBuilder.from(
    other: ThemeBuilder.ListsBuilder.TitleTextBuilder
) {
    font = other.font
    lineHeight = other.lineHeight
    textSize = other.textSize
    textCase = other.textCase
}

fun ThemeBuilder.PrimitivesBuilder.from(
    other: ThemeBuilder.PrimitivesBuilder
) {
    cornerRadius = other.cornerRadius
}

/**
 * The three named colours are assigned, and the white and black groups are refilled through the
 * text-colour builder's `from`.
 */
fun ThemeBuilder.ColorsBuilder.from(
    other: ThemeBuilder.ColorsBuilder
) {
    primary = other.primary
    success = other.success
    alert = other.alert
    white.from(other.white)
    black.from(other.black)
}

fun ThemeBuilder.ColorsBuilder.TextColorsBuilder.from(
    other: ThemeBuilder.ColorsBuilder.TextColorsBuilder
) {
    primary = other.primary
    secondary = other.secondary
    tertiary = other.tertiary
}

/**
 * Both answer colours are replaced as a pair, so correct and incorrect colours always come from
 * the same builder.
 */
fun ThemeBuilder.EngagementUnitsBuilder.TriviaQuizBuilder.from(
    other: ThemeBuilder.EngagementUnitsBuilder.TriviaQuizBuilder
) {
    correctColor = other.correctColor
    incorrectColor = other.incorrectColor
}

fun ThemeBuilder.EngagementUnitsBuilder.PollBuilder.from(
    other: ThemeBuilder.EngagementUnitsBuilder.PollBuilder
) {
    answerTextColor = other.answerTextColor
    percentBarColor = other.percentBarColor
    selectedAnswerBorderColor = other.selectedAnswerBorderColor
    answeredMessageTextColor = other.answeredMessageTextColor
    selectedAnswerBorderImage = other.selectedAnswerBorderImage
    showImageAnswerGradientOverlay = other.showImageAnswerGradientOverlay
}

/**
 * The poll settings and the trivia settings each recurse into their own `from`, so one call copies
 * all the engagement-unit styling.
 */
fun ThemeBuilder.EngagementUnitsBuilder.from(
    other: ThemeBuilder.EngagementUnitsBuilder
) {
    poll.from(other.poll)
    triviaQuiz.from(other.triviaQuiz)
}

fun ThemeBuilder.InstructionsBuilder.IconsBuilder.from(
    other: ThemeBuilder.InstructionsBuilder.IconsBuilder
) {
    forward = other.forward
    pause = other.pause
    back = other.back
    move = other.move
}

fun ThemeBuilder.InstructionsBuilder.ButtonBuilder.from(
    other: ThemeBuilder.InstructionsBuilder.ButtonBuilder
) {
    backgroundColor = other.backgroundColor
    textColor = other.textColor
}

/**
 * Visibility, heading style, subheading colour and background are assigned. Icons and the button
 * are refilled through their own `from`, keeping the receiver's nested builders.
 */
fun ThemeBuilder.InstructionsBuilder.from(
    other: ThemeBuilder.InstructionsBuilder
) {
    show = other.show
    headingColor = other.headingColor
    headingTextCase = other.headingTextCase
    headingFont = other.headingFont
    subheadingColor = other.subheadingColor
    backgroundColor = other.backgroundColor
    icons.from(other.icons)
    button.from(other.button)
}

/**
 * Background and back icon are assigned, then the six search sub-areas are each refilled through
 * the `from` for their own type.
 */
fun ThemeBuilder.SearchBuilder.from(
    other: ThemeBuilder.SearchBuilder
) {
    backgroundColor = other.backgroundColor
    backIcon = other.backIcon
    heading.from(other.heading)
    input.from(other.input)
    filterButton.from(other.filterButton)
    suggestions.from(other.suggestions)
    noResults.from(other.noResults)
    filters.from(other.filters)
}

fun ThemeBuilder.SearchBuilder.SearchTextBuilder.from(
    other: ThemeBuilder.SearchBuilder.SearchTextBuilder
) {
    font = other.font
    textSize = other.textSize
    lineHeight = other.lineHeight
    textCase = other.textCase
    textColor = other.textColor
}

/**
 * Every input setting, including the placeholder colour and the corner radius, takes the other
 * builder's value.
 */
fun StorytellerSearchInputBuilder.from(
    other: StorytellerSearchInputBuilder
) {
    backgroundColor = other.backgroundColor
    textColor = other.textColor
    placeholderTextColor = other.placeholderTextColor
    iconColor = other.iconColor
    cornerRadius = other.cornerRadius
    textSize = other.textSize
    lineHeight = other.lineHeight
}

fun StorytellerSearchFilterButtonBuilder.from(
    other: StorytellerSearchFilterButtonBuilder
) {
    backgroundColor = other.backgroundColor
    iconColor = other.iconColor
    cornerRadius = other.cornerRadius
}

fun StorytellerSearchSuggestionsBuilder.from(
    other: StorytellerSearchSuggestionsBuilder
) {
    textColor = other.textColor
    iconColor = other.iconColor
    iconBackgroundColor = other.iconBackgroundColor
    textSize = other.textSize
    lineHeight = other.lineHeight
}

/**
 * The icon colour is assigned, while title and message recurse through the `from` for their
 * declared type.
 */
fun StorytellerSearchNoResultsBuilder.from(
    other: StorytellerSearchNoResultsBuilder
) {
    iconColor = other.iconColor
    title.from(other.title)
    message.from(other.message)
}

/**
 * Sheet colours are assigned. The section heading, option and apply button each recurse, so the
 * filter sheet is copied as a whole.
 */
fun StorytellerSearchFiltersBuilder.from(
    other: StorytellerSearchFiltersBuilder
) {
    backgroundColor = other.backgroundColor
    handleColor = other.handleColor
    sectionHeading.from(other.sectionHeading)
    option.from(other.option)
    applyButton.from(other.applyButton)
}

fun StorytellerSearchApplyButtonBuilder.from(
    other: StorytellerSearchApplyButtonBuilder
) {
    backgroundColor = other.backgroundColor
    textColor = other.textColor
    textCase = other.textCase
    cornerRadius = other.cornerRadius
}

fun StorytellerSearchTextBuilder.from(
    other: StorytellerSearchTextBuilder
) {
    textColor = other.textColor
    textSize = other.textSize
    lineHeight = other.lineHeight
    textCase = other.textCase
}

/**
 * Normal and selected colours are replaced together, which keeps the receiver's two option states
 * matched to the same source.
 */
fun StorytellerSearchOptionBuilder.from(
    other: StorytellerSearchOptionBuilder
) {
    backgroundColor = other.backgroundColor
    textColor = other.textColor
    borderColor = other.borderColor
    selectedBackgroundColor = other.selectedBackgroundColor
    selectedTextColor = other.selectedTextColor
    selectedBorderColor = other.selectedBorderColor
    cornerRadius = other.cornerRadius
    textSize = other.textSize
    lineHeight = other.lineHeight
}

/**
 * All five home title groups recurse. The rectangular group goes one level deeper, into its small,
 * medium and large titles.
 */
fun ThemeBuilder.HomeBuilder.from(
    other: ThemeBuilder.HomeBuilder
) {
    headerTitle.from(other.headerTitle)
    circularTitle.from(other.circularTitle)
    rectangularTitle.from(other.rectangularTitle)
    singletonTitle.from(other.singletonTitle)
    gridTitle.from(other.gridTitle)
}

fun ThemeBuilder.HomeBuilder.TitleTextBuilder.from(
    other: ThemeBuilder.HomeBuilder.TitleTextBuilder
) {
    font = other.font
    textCase = other.textCase
    textSize = other.textSize
    lineHeight = other.lineHeight
    textColor = other.textColor
}

/**
 * Each of the three sizes copies the same five text settings through the `from` for its own type.
 */
fun ThemeBuilder.HomeBuilder.RectangularTitleBuilder.from(
    other: ThemeBuilder.HomeBuilder.RectangularTitleBuilder
) {
    smallTitle.from(other.smallTitle)
    mediumTitle.from(other.mediumTitle)
    largeTitle.from(other.largeTitle)
}

/**
 * The singleton title copies font, size, line height, case and colour, each replacing the
 * receiver's current value.
 */
fun ThemeBuilder.HomeBuilder.SingletonTitleBuilder.from(
    other: ThemeBuilder.HomeBuilder.SingletonTitleBuilder
) {
    font = other.font
    textSize = other.textSize
    lineHeight = other.lineHeight
    textCase = other.textCase
    textColor = other.textColor
}

/**
 * The grid title copies the same five settings as the singleton title, so a copied grid title
 * matches `other` in every one of them.
 */
fun ThemeBuilder.HomeBuilder.GridTitleBuilder.from(
    other: ThemeBuilder.HomeBuilder.GridTitleBuilder
) {
    font = other.font
    textSize = other.textSize
    lineHeight = other.lineHeight
    textCase = other.textCase
    textColor = other.textColor
}
