/*
 * Gathers theme settings into one sub-builder per area, each created with this builder and never
 * replaced. Every area can be reached as a property or through a same-named function that runs a
 * lambda on that same instance, so both styles edit shared state.
 */
package com.torsano.domain.entities.theme.builders

import kotlinx.serialization.Serializable

@UiThemeDsl
@Serializable
class ThemeBuilder {

    val colors = ColorsBuilder()

    /**
     * Calling this more than once edits the same builder, so settings add up and a later
     * assignment overrides an earlier one.
     */
    fun colors(block: ColorsBuilder.() -> Unit) {
        colors.block()
    }

    /**
     * Null until a font is assigned.
     */
    var font: StorytellerResource.StorytellerFont? = null

    val search = SearchBuilder()

    fun search(block: SearchBuilder.() -> Unit) {
        search.block()
    }

    val primitives = PrimitivesBuilder()

    fun primitives(block: PrimitivesBuilder.() -> Unit) {
        primitives.block()
    }

    val lists = ListsBuilder()

    fun lists(block: ListsBuilder.() -> Unit) {
        lists.block()
    }

    val tiles = TilesBuilder()

    fun tiles(block: TilesBuilder.() -> Unit) {
        tiles.block()
    }

    val player = PlayerBuilder()

    fun player(block: PlayerBuilder.() -> Unit) {
        player.block()
    }

    val cards = CardsBuilder()

    fun cards(block: CardsBuilder.() -> Unit) {
        cards.block()
    }

    val buttons = ButtonsBuilder()

    fun buttons(block: ButtonsBuilder.() -> Unit) {
        buttons.block()
    }

    val instructions = InstructionsBuilder()

    fun instructions(block: InstructionsBuilder.() -> Unit) {
        instructions.block()
    }

    val engagementUnits = EngagementUnitsBuilder()

    fun engagementUnits(block: EngagementUnitsBuilder.() -> Unit) {
        engagementUnits.block()
    }

    val home = HomeBuilder()

    fun home(block: HomeBuilder.() -> Unit) {
        home.block()
    }

}
