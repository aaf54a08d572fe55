package com.torsano.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import coil.compose.rememberAsyncImagePainter
import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable

/**
 * A painter for a themed drawable: a file loads from its url (with the round placeholder until
 * it arrives), a resource paints from its id.
 */
@Composable
internal fun StorytellerDrawable.asPainter(): Painter =
    when (this) {
        is StorytellerDrawable.DrawableFile -> rememberAsyncImagePainter(
            model = url,
            placeholder = painterResource(R.drawable.storyteller_story_item_round_placeholder_light),
        )
        is StorytellerDrawable.DrawableResource -> painterResource(id = drawable)
    }
