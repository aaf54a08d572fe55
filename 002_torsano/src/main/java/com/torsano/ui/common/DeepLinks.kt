/*
 * Shapes of the links Storyteller.openDeepLink accepts. A custom-scheme link starts with
 * "<scheme>://<host>", an https link with "https://<domain>/<segment>", so https paths carry one
 * more leading segment. Then:
 *   /category/<categoryId>                                 a category
 *   /clips[/<clipId>]?collectionId=<id>[&categoryId=<id>]  a clips collection
 *   /sheet/<sheetId>                                       a sheet
 *   /stories/<externalId>  or  /<storyId>[/<pageId>]       a story or one of its pages
 */
package com.torsano.ui.common

import android.net.Uri

private const val LINK_START = "(?:https://[^/?#]+/[^/?#]+|(?!https://)[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]+)"
private const val SEGMENT = "[^/?#]+"

val CATEGORY_ONLY_PATH_REGEX = Regex("$LINK_START/category/$SEGMENT/?")

val COLLECTION_DEEPLINK_PATH_REGEX = Regex("$LINK_START/clips(?:/$SEGMENT)?/?\\?(?:[^#]*&)?collectionId=[^&#]+[^#]*")

val SHEET_DEEPLINK_PATH_REGEX = Regex("$LINK_START/sheet/$SEGMENT/?")

val STORY_DEEPLINK_PATH_REGEX = Regex("$LINK_START(?:/stories)?/$SEGMENT(?:/$SEGMENT)?/?")

val STORY_ID_REGEX = Regex("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")

val SHORT_STORY_ID_REGEX = Regex("[A-Za-z0-9_-]{4,32}")

fun parseDeepLinkUri(deepLink: String): Uri = Uri.parse(deepLink)
