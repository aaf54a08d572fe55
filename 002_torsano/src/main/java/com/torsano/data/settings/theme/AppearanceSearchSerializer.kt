/*
 * Turns a search-screen appearance block into SettingsTheme.AppearanceSearch. JSON is read
 * leniently, while every other format goes through the generated surrogate serializer. On the JSON
 * path the raw tree is walked section by section, so a section that is missing or is not an object
 * becomes null without making its siblings fail. Writing always goes through
 * AppearanceSearchSurrogate, and the descriptor is taken from it, so the encoded shape matches
 * what the non-JSON read path expects.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

internal object AppearanceSearchSerializer : KSerializer<SettingsTheme.AppearanceSearch> {

  /**
   * The descriptor, the non-JSON read path and serialize all share this serializer, so the three
   * agree on one field layout.
   */
  private val surrogateSerializer = AppearanceSearchSurrogate.serializer()
  override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

  override fun deserialize(decoder: Decoder): SettingsTheme.AppearanceSearch {
    // Other formats give no element tree to inspect, so they get the surrogate's strict decoding,
    // and its failures surface as they are.
    if (decoder !is JsonDecoder) {
      val surrogate = decoder.decodeSerializableValue(surrogateSerializer)
      // The arguments are positional and must follow the constructor's order; reordering them
      // would silently swap fields of the same type.
      return SettingsTheme.AppearanceSearch(
        surrogate.backgroundColor,
        surrogate.backIcon,
        surrogate.heading,
        surrogate.input,
        surrogate.filterButton,
        surrogate.suggestions,
        surrogate.noResults,
        surrogate.filters,
      )
    }
    // An array, a primitive or a null at the root yields an all-null appearance instead of an
    // error.
    val root = decoder.decodeJsonElement() as? JsonObject
      ?: return SettingsTheme.AppearanceSearch(null, null, null, null, null, null, null, null)

    return SettingsTheme.AppearanceSearch(
      backgroundColor = root.getHexColor("backgroundColor"),
      backIcon = root.getString("backIcon")?.takeIf { it.isNotBlank() },
      heading = (root["heading"] as? JsonObject)?.parseSearchText(),
      input = (root["input"] as? JsonObject)?.let {
        SettingsTheme.AppearanceSearch.Input(
          backgroundColor = it.getHexColor("backgroundColor"),
          textColor = it.getHexColor("textColor"),
          placeholderTextColor = it.getHexColor("placeholderTextColor"),
          iconColor = it.getHexColor("iconColor"),
          cornerRadius = it.getInt("cornerRadius")?.takeIf { v -> v >= 0 },
          textSize = it.getPositiveInt("textSize"),
          lineHeight = it.getPositiveInt("lineHeight"),
        )
      },
      filterButton = (root["filterButton"] as? JsonObject)?.let {
        SettingsTheme.AppearanceSearch.FilterButton(
          backgroundColor = it.getHexColor("backgroundColor"),
          iconColor = it.getHexColor("iconColor"),
          cornerRadius = it.getInt("cornerRadius")?.takeIf { v -> v >= 0 },
        )
      },
      suggestions = (root["suggestions"] as? JsonObject)?.let {
        SettingsTheme.AppearanceSearch.Suggestions(
          textColor = it.getHexColor("textColor"),
          iconColor = it.getHexColor("iconColor"),
          iconBackgroundColor = it.getHexColor("iconBackgroundColor"),
          textSize = it.getPositiveInt("textSize"),
          lineHeight = it.getPositiveInt("lineHeight"),
        )
      },
      noResults = (root["noResults"] as? JsonObject)?.let {
        SettingsTheme.AppearanceSearch.NoResults(
          iconColor = it.getHexColor("iconColor"),
          title = (it["title"] as? JsonObject)?.parseSearchText(),
          message = (it["message"] as? JsonObject)?.parseSearchText(),
        )
      },
      filters = (root["filters"] as? JsonObject)?.let {
        SettingsTheme.AppearanceSearch.Filters(
          backgroundColor = it.getHexColor("backgroundColor"),
          handleColor = it.getHexColor("handleColor"),
          sectionHeading = (it["sectionHeading"] as? JsonObject)?.parseSearchText(),
          option = (it["option"] as? JsonObject)?.let { o ->
            SettingsTheme.AppearanceSearch.Filters.Option(
              backgroundColor = o.getHexColor("backgroundColor"),
              textColor = o.getHexColor("textColor"),
              borderColor = o.getHexColor("borderColor"),
              selectedBackgroundColor = o.getHexColor("selectedBackgroundColor"),
              selectedTextColor = o.getHexColor("selectedTextColor"),
              selectedBorderColor = o.getHexColor("selectedBorderColor"),
              cornerRadius = o.getInt("cornerRadius")?.takeIf { v -> v >= 0 },
              textSize = o.getPositiveInt("textSize"),
              lineHeight = o.getPositiveInt("lineHeight"),
            )
          },
          applyButton = (it["applyButton"] as? JsonObject)?.let { b ->
            SettingsTheme.AppearanceSearch.Filters.ApplyButton(
              backgroundColor = b.getHexColor("backgroundColor"),
              textColor = b.getHexColor("textColor"),
              textCase = b.getString("textCase").normalizeTextCase(),
              cornerRadius = b.getInt("cornerRadius")?.takeIf { v -> v >= 0 },
            )
          },
        )
      },
    )
  }

  /**
   * Serialize has no JSON special case: the output is the surrogate's encoding, and any values
   * dropped during reading stay null.
   */
  override fun serialize(encoder: Encoder, value: SettingsTheme.AppearanceSearch) {
    encoder.encodeSerializableValue(
      surrogateSerializer,
      AppearanceSearchSurrogate(
        backgroundColor = value.backgroundColor,
        backIcon = value.backIcon,
        heading = value.heading,
        input = value.input,
        filterButton = value.filterButton,
        suggestions = value.suggestions,
        noResults = value.noResults,
        filters = value.filters,
      ),
    )
  }
}
