/*
 * Opens the clip screen. It picks the tablet or phone activity subclass, packs every argument into
 * Intent extras, and starts that activity from the given context. Enums and the theme go in as
 * serialized values. Nullable arguments are still put as null extras, except the analytics map,
 * which is left out when null.
 */
package com.torsano.cliprefactoring.presentation.clip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.ResultReceiver

import com.torsano.Storyteller
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.search.SearchInput

import java.util.HashMap

import kotlinx.serialization.encodeToString

internal object ClipLauncher {
    fun openClip(
        context: Context,
        collectionId: String,
        clipId: String,
        openedReason: OpenedReason,
        analyticsContext: Map<String, String>?,
        searchInput: SearchInput? = null,
        resultReceiver: ResultReceiver?,
        embeddedCategoryId: String? = null,
        animated: Boolean = true,
        useExternalId: Boolean = false,
        theme: UiTheme.Theme? = null,
        defaultUiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
        isPtrEnabled: Boolean = true,
        isSingleClip: Boolean = false,
        clipKeyTypeName: String? = null,
        externalCategoryId: String? = null,
        adConfiguration: Storyteller.StorytellerClipsAdConfiguration = Storyteller.StorytellerClipsAdConfiguration()
    ) {
        // Only the activity class differs between tablet and phone; the extras are the same.
        val clazz = if (DurationUtils.isTablet(context)) {
            ClipTabletActivity::class.java
        } else {
            ClipPhoneActivity::class.java
        }
        // Extra keys are plain strings, so renaming a key here hides its value from the started
        // activity unless the key is renamed there too.
        val intent = Intent(context, clazz).apply {
            putExtra("ARG_CLIP_COLLECTION_ID", collectionId)
            putExtra("ARG_CLIP_ID", clipId)
            putExtra("ARG_CLIP_SEARCH_INPUT", searchInput)
            putExtra("ARG_RESULT_RECEIVER", resultReceiver)
            putExtra("ARG_CLIP_EMBEDDED_CATEGORY_ID", embeddedCategoryId)
            putExtra("ARG_USE_EXTERNAL_ID", useExternalId)
            // The theme is stored as a JSON string made with ClipActivity.argsJson; with no theme,
            // the extra is put as null.
            putExtra(
                "ARG_THEME",
                theme?.let { ClipActivity.argsJson.encodeToString<UiTheme.Theme>(it) }
            )
            // Enums go in as their value and serializedValue fields, not as enum objects.
            putExtra("ARG_UI_STYLE", defaultUiStyle.value)
            putExtra("ARG_IS_PTR_ENABLED", isPtrEnabled)
            putExtra("ARG_IS_SINGLE_CLIP", isSingleClip)
            putExtra("ARG_OPENED_REASON", openedReason.serializedValue)
            // Copying into a java.util.HashMap gives putExtra a Serializable value. A null map
            // adds no key at all.
            if (analyticsContext != null) {
                putExtra(
                    "ARG_ANALYTICS_CONTEXT",
                    HashMap<String, String>(analyticsContext)
                )
            }
            putExtra("ARG_CLIP_KEY_TYPE_NAME", clipKeyTypeName)
            putExtra("ARG_EXTERNAL_CATEGORY_ID", externalCategoryId)
            putExtra("ARG_CLIPS_PRE_ROLL_ENABLED", adConfiguration.preRollEnabled)
            putExtra("ARG_CLIPS_BOTTOM_BANNER_ENABLED", adConfiguration.bottomBannerEnabled)
            if (!animated) {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
            // Starting from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
    }
}
