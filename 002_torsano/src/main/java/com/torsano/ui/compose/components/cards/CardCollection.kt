/*
 * The body of StorytellerCard: builds the card component and its CardCollectionViewModel for the
 * collection id, loads the cards (again whenever the caller's StorytellerCardState asks), and
 * draws the collection's first card: its media (an asset image, or a playcard video, muted) with
 * the headings and button over it or below it, as the card says. A tap goes through the view model to
 * the ActionManager; the side effects it hands back open a web link in the link modal or an
 * instant sheet.
 */
package com.torsano.ui.compose.components.cards

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.Storyteller
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.bounceClick
import com.torsano.ui.compose.components.cards.cardcontent.CardMediaContent
import com.torsano.ui.compose.components.cards.cardcontent.CardText
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactory
import com.torsano.ui.compose.components.link.LinkModal
import com.torsano.ui.di.compose.card.CardCollectionComponentFactoryDefaultImpls
import com.torsano.ui.di.compose.rememberComponent

/** From transparent at the top to 0.65 black at the bottom, under text laid over the media. */
private val gradientColors = listOf(Color.Black.copy(alpha = 0f), Color.Black.copy(alpha = 0.5f), Color.Black.copy(alpha = 0.65f))

@Composable
internal fun CardCollection(
    dataModel: StorytellerCardDataModel,
    modifier: Modifier = Modifier,
    state: StorytellerCardState?,
    delegate: StorytellerCardViewDelegate?,
) {
    // The component is rebuilt only when the collection id changes.
    val component = rememberComponent(dataModel.collectionId) {
        CardCollectionComponentFactoryDefaultImpls.create(it, dataModel.collectionId, dataModel.context, delegate)
    }
    // The key holds the collection id, so cards with different ids in the same owner get separate
    // view models, while the same id shares one. The factory is only used when no view model
    // exists yet for that key.
    val viewModel: CardCollectionViewModel =
        viewModel(key = "cards-${dataModel.collectionId}", factory = CardCollectionViewModelFactory(component))
    // Collection pauses while the lifecycle is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on the view model, so recompositions do not load again; the load runs once each time
    // this effect enters composition.
    LaunchedEffect(viewModel) { viewModel.loadCards() }
    // Without a state, cards load only through the effect above.
    if (state != null) {
        // The effect restarts whenever shouldReload changes and also runs when it first enters
        // composition. CardsReloadEffectAction decides whether to actually reload.
        LaunchedEffect(state.shouldReload) {
            CardsReloadEffectAction(state) { viewModel.loadCards() }.reloadIfNeeded()
        }
    }

    // Null means no link modal. The value lives only in this composition and is not saved.
    var webLink by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(viewModel) {
        // collect suspends for as long as the effect lives and is cancelled when the composable
        // leaves composition. Side effects other than these two are ignored.
        viewModel.actionManager.sideEffects.collect { effect ->
            when (effect) {
                is ActionSideEffect.OpenWebLink -> webLink = effect.url
                is ActionSideEffect.ShowInstantSheet -> (context.findActivity() as? AppCompatActivity)?.let {
                    // The sheet opens only when the context unwraps to an AppCompatActivity;
                    // otherwise the effect is dropped.
                    Storyteller.openSheetInternal(it, effect.sheetId, {}, OpenedReason.CARD, dataModel.context)
                }
                else -> Unit
            }
        }
    }

    // Resolved again on every composition from the current context.
    val theme = viewModel.contextThemeResolver.resolveTheme(context)
    val collection = uiState.cardCollection
    // Cards take priority over the loading flag. loadCards keeps the old collection while it
    // reloads, so the old card stays on screen. An error, or a collection with no cards, draws
    // nothing once loading ends. A tap does nothing when no activity is found.
    when {
        collection != null && collection.cards.isNotEmpty() -> CardLayout(
            card = collection.cards.first(),
            exoPlayerFactory = viewModel.cardExoPlayerFactory,
            theme = theme,
            highlighted = uiState.isActionContentLoading,
            modifier = modifier,
            onViewed = viewModel::onCardViewed,
            onClick = { card -> context.findActivity()?.let { viewModel.onCardClick(it, card) } },
        )
        // The spinner shows only while loading with no cards to draw.
        uiState.isLoading -> CardsLoading(modifier = modifier)
    }
    // Drawn after the card, so the modal sits over it. Dismissing it clears webLink, which removes
    // it.
    webLink?.let { url -> LinkModal(url = url, theme = theme, onDismiss = { webLink = null }) }
}

@Composable
private fun CardLayout(
    card: CardUiModel,
    exoPlayerFactory: CardExoPlayerFactory,
    theme: UiTheme.Theme,
    highlighted: Boolean,
    modifier: Modifier,
    onViewed: (CardUiModel) -> Unit,
    onClick: (CardUiModel) -> Unit,
) {
    // The margin is in pixels; only a card with a margin gets rounded corners.
    val margin = with(LocalDensity.current) { card.theme.style.marginHorizontal.toDp() }
    val shape = if (card.isHorizontalMarginNotZero) RoundedCornerShape(card.getCornerRadius(theme)) else RoundedCornerShape(0.dp)
    // One slot for the headings and button. It is composed either over the media or below it,
    // never both, because textOverContent picks one place.
    val text: @Composable () -> Unit = {
        CardHeadings(card, theme)
        if (card.shouldShowButton) {
            // The button calls the same onClick as a tap on the card.
            OutlinedButton(
                onClick = { onClick(card) },
                modifier = Modifier.padding(card.getButtonPadding()),
                shape = RoundedCornerShape(card.getButtonCornerRadius(theme)),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = card.getButtonBackgroundColor(),
                    contentColor = card.getButtonTextColor(theme),
                ),
                border = card.getButtonBorder(theme),
                contentPadding = PaddingValues(horizontal = 20.dp),
            ) {
                // A missing button text gives an empty label.
                Text(text = card.buttonTextWithTextCase.orEmpty(), style = card.getButtonTextStyle(theme), textAlign = card.buttonTextAlignment)
            }
        }
    }
    // bounceClick gets false while an action is loading (highlighted) or when the card has no
    // action. The accessibility description is the title, or empty when there is none.
    Column(
        modifier = modifier
            .padding(horizontal = margin)
            .bounceClick(!highlighted && card.action != null, card.id) { onClick(card) }
            .semantics { contentDescription = card.titleWithTextCase.orEmpty() },
    ) {
        // Clipping makes the media, the overlay text and the loading scrim all follow the rounded
        // shape.
        Box(modifier = Modifier.fillMaxWidth().clip(shape)) {
            // Without an audio toggle a card's video stays muted.
            CardMediaContent(card, exoPlayerFactory, autoPlay = true, isMuted = true, onViewed = onViewed)
            // The gradient darkens toward the bottom, behind text laid over the media.
            if (card.textOverContent) {
                Column(
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                        .background(Brush.verticalGradient(colors = gradientColors)),
                ) { text() }
            }
            // highlighted is the view model's isActionContentLoading. matchParentSize makes the
            // scrim cover only the media box, not text drawn below it.
            if (highlighted) {
                Box(modifier = Modifier.matchParentSize().background(Color(0x801A1A1A)), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Color(theme.colors.primary))
                }
            }
        }
        // Text below the media gets a background only when the theme gives one.
        if (!card.textOverContent) {
            val background = card.getTextContainerBackgroundColor(theme)
            Column(
                modifier = Modifier.fillMaxWidth().then(if (background != null) Modifier.background(background) else Modifier),
            ) { text() }
        }
    }
}

/**
 * The padding depends on whether a button follows. spacedBy adds the gap only between headings
 * that are present. headingsSpacing is read as dp, while the margin above is in pixels.
 */
@Composable
private fun CardHeadings(card: CardUiModel, theme: UiTheme.Theme) {
    val subHeading = card.subHeadingWithTextCase
    Column(
        modifier = Modifier.padding(card.getHeadingsPadding(card.shouldShowButton)).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(card.theme.style.headingsSpacing.dp),
    ) {
        val title = card.titleWithTextCase
        // The title needs both the flag and a value; the subheading needs only a value.
        if (card.shouldShowTitle && title != null) {
            CardText(title, card.getTitleTextStyle(theme), card.textLengthMode, card.composeTextAlignment, Modifier.fillMaxWidth())
        }
        if (subHeading != null) {
            CardText(subHeading, card.getSubHeadingTextStyle(theme), card.textLengthMode, card.composeTextAlignment, Modifier.fillMaxWidth())
        }
    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it finds an Activity. A chain that ends
 * without one gives null.
 */
private fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
