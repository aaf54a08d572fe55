/*
 * Reads a profile-screen theme block into SettingsTheme.ProfileScreen. For JSON it walks the tree
 * by hand, and for any other format it relies on the surrogate serializer. Each section is read on
 * its own, so a missing or non-object section becomes null while the rest still parse.
 * Serialization always goes through ProfileScreenSurrogate, whose descriptor is also exposed here.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

internal object ProfileScreenSerializer : KSerializer<SettingsTheme.ProfileScreen> {

  private val surrogateSerializer = ProfileScreenSurrogate.serializer()
  override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

  override fun deserialize(decoder: Decoder): SettingsTheme.ProfileScreen {
    if (decoder !is JsonDecoder) {
      val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
      // The positional arguments must follow the constructor order of ProfileScreen.
      return SettingsTheme.ProfileScreen(surrogate.contentAvailability, surrogate.displayTitle, surrogate.description, surrogate.followButton, surrogate.tabs)
    }
    // A root that is not an object yields a ProfileScreen with every section null.
    val root = decoder.decodeJsonElement() as? JsonObject
      ?: return SettingsTheme.ProfileScreen(null, null, null, null, null)

    // Local helper shared by displayTitle and description; it applies no range filter of its own,
    // so whatever getInt returns, including negatives, is kept.
    fun JsonObject.getText(): SettingsTheme.ProfileScreen.Text = SettingsTheme.ProfileScreen.Text(
      textSize = getInt("textSize"),
      lineHeight = getInt("lineHeight"),
      textCase = getString("textCase"),
      textColor = getString("textColor"),
    )

    // Same as getText without textColor; it is used for the follow button title and the tab title.
    fun JsonObject.getTitle(): SettingsTheme.ProfileScreen.Title = SettingsTheme.ProfileScreen.Title(
      textSize = getInt("textSize"),
      lineHeight = getInt("lineHeight"),
      textCase = getString("textCase"),
    )

    return SettingsTheme.ProfileScreen(
      contentAvailability = (root["contentAvailability"] as? JsonObject)?.let {
        SettingsTheme.ProfileScreen.ContentAvailability(
          clips = (it["clips"] as? JsonPrimitive)?.takeIf { p -> !p.isString }?.booleanOrNull,
          stories = (it["stories"] as? JsonPrimitive)?.takeIf { p -> !p.isString }?.booleanOrNull,
        )
      },
      displayTitle = (root["displayTitle"] as? JsonObject)?.getText(),
      description = (root["description"] as? JsonObject)?.getText(),
      followButton = (root["followButton"] as? JsonObject)?.let { fb ->
        SettingsTheme.ProfileScreen.FollowButton(
          cornerRadius = fb.getInt("cornerRadius"),
          title = (fb["title"] as? JsonObject)?.getTitle(),
          followed = (fb["followed"] as? JsonObject)?.let {
            // Followed and unfollowed are parsed by identical code, so either can be present
            // without the other.
            SettingsTheme.ProfileScreen.FollowButton.State(
              textColor = it.getString("textColor"),
              backgroundColor = it.getString("backgroundColor"),
            )
          },
          unfollowed = (fb["unfollowed"] as? JsonObject)?.let {
            SettingsTheme.ProfileScreen.FollowButton.State(
              textColor = it.getString("textColor"),
              backgroundColor = it.getString("backgroundColor"),
            )
          },
        )
      },
      tabs = (root["tabs"] as? JsonObject)?.let { ts ->
        SettingsTheme.ProfileScreen.Tabs(
          title = (ts["title"] as? JsonObject)?.getTitle(),
          selectedTextColor = ts.getString("selectedTextColor"),
          unselectedTextColor = ts.getString("unselectedTextColor"),
        )
      },
    )
  }

  /**
   * Encodes the surrogate whatever the format, so the output layout is the surrogate's rather than
   * the hand-walked shape that deserialize reads.
   */
  override fun serialize(encoder: Encoder, value: SettingsTheme.ProfileScreen) {
    encoder.encodeSerializableValue(
      surrogateSerializer,
      ProfileScreenSurrogate(
        contentAvailability = value.contentAvailability,
        displayTitle = value.displayTitle,
        description = value.description,
        followButton = value.followButton,
        tabs = value.tabs,
      ),
    )
  }
}
