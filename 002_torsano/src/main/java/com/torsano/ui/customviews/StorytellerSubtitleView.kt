/*
 * Implements a caption text view that paints a rounded background rectangle behind each text line
 * before the text itself is drawn. XML attributes set the starting background color and corner
 * radius. The first bindSubtitlesConfig call snapshots the current style as a baseline. Every call
 * restores that baseline and then applies any valid caption settings, so values from one call
 * never carry over to the next. draw reads subtitleBackgroundColor and subtitleRoundRadius, which
 * only the constructor and binding change.
 */
package com.torsano.ui.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.torsano.R
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.ui.common.dpToPx
import java.util.Locale
import kotlin.math.roundToInt

internal class StorytellerSubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Reused on every draw call; its color is reset from subtitleBackgroundColor on each pass.
     */
    private val backgroundPaint: Paint = Paint()
    private val lineRect = RectF()
    private var subtitleBackgroundColor: Int = DEFAULT_BACKGROUND_COLOR
    private var subtitleRoundRadius: Float = 20f
    /**
     * Stays null until the first bind. After that it holds the style as it was then, and later
     * binds reset to it.
     */
    private var baseline: CaptionStyleDefaults? = null

    init {
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.StorytellerSubtitleView,
            0,
            0
        )
        try {
            // If the color resource cannot be resolved, the hard-coded default is used instead of
            // throwing.
            val fallbackColor = context.runCatching {
                ContextCompat.getColor(this, R.color.storyteller_subtitle_background)
            }.getOrDefault(DEFAULT_BACKGROUND_COLOR)
            subtitleBackgroundColor = attributes.getColor(
                R.styleable.StorytellerSubtitleView_subtitleBackgroundColor,
                fallbackColor
            )
            // getDimension returns pixels, so the radius is stored already converted.
            subtitleRoundRadius = attributes.getDimension(
                R.styleable.StorytellerSubtitleView_subtitleRoundRadius,
                20f
            )
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            attributes.recycle()
        }
    }

    @VisibleForTesting
    internal fun getCaptionBackgroundColorForTesting(): Int = subtitleBackgroundColor

    @VisibleForTesting
    internal fun getCaptionRoundRadiusForTesting(): Float = subtitleRoundRadius

    private fun setCaptionLineHeight(lineHeightSp: Int) {
        // The result is never smaller than the current font's ascent-to-descent height, so it
        // depends on the text size already set.
        val fontHeight = paint.fontMetricsInt.run { descent - ascent }
        val resolvedLineHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            lineHeightSp.toFloat(),
            resources.displayMetrics
        ).roundToInt().coerceAtLeast(fontHeight)
        // Vertical padding plus 2 dp is added on top. For example, 20 sp at density 2 gives 40 px,
        // which is raised to a 45 px font height if needed, and with 8 px top and bottom padding
        // and 4 px the total is 65 px.
        val totalLineHeight = resolvedLineHeight + paddingTop + paddingBottom + context.dpToPx(2f)
        TextViewCompat.setLineHeight(this, totalLineHeight)
    }

    private fun loadCaptionFont(fontName: String): Typeface? {
        // Looks up a font resource by name in the app's own package; 0 means no resource exists
        // with that name.
        val fontResId = resources.getIdentifier(fontName, "font", context.packageName)
        if (fontResId == 0) return null
        return runCatching {
            ResourcesCompat.getFont(context, fontResId)
        }.getOrNull()
    }

    fun bindSubtitlesConfig(subtitles: SettingsTheme.Behavior.Player.Captions?) {
        // The baseline is captured only once. Restoring it first makes a null or partial
        // configuration return to the starting look.
        val baseline = baseline ?: captureBaseline().also { baseline = it }
        setTextColor(baseline.textColor)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseline.textSizePx)
        typeface = baseline.typeface
        setLineSpacing(baseline.lineSpacingExtra, baseline.lineSpacingMultiplier)
        setPadding(
            baseline.paddingLeft,
            baseline.paddingTop,
            baseline.paddingRight,
            baseline.paddingBottom
        )
        subtitleBackgroundColor = baseline.subtitleBackgroundColor
        subtitleRoundRadius = baseline.subtitleRoundRadius

        val settings = subtitles ?: return

        settings.font?.trim()?.takeIf { it.isNotEmpty() }?.let { fontName ->
            val fontService = fontName.replace(CAMEL_CASE_REGEX, "$1_$2").lowercase(Locale.US)
            val fontCandidates = listOf(
                fontName,
                fontName.lowercase(Locale.US),
                fontService,
            ).distinct()
            val resolvedTypeface = fontCandidates.firstNotNullOfOrNull(::loadCaptionFont)
            if (resolvedTypeface != null) {
                // Keeps the baseline bold or italic style on the new typeface.
                setTypeface(resolvedTypeface, baseline.typefaceStyle)
            }
        }

        // The value is truncated to whole sp, so 14.7 becomes 14; zero or negative values keep the
        // baseline size.
        settings.textSize
            ?.toInt()
            ?.takeIf { it > 0 }
            ?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }

        settings.textColor
            .tryParseColor()
            ?.let(::setTextColor)

        // Only the RGB channels come from the settings color. Alpha is always replaced by the
        // opacity below, or by the baseline alpha.
        val backgroundColor = settings.backgroundColor.tryParseColor()
            ?: baseline.subtitleBackgroundColor
        val backgroundAlpha = settings.backgroundOpacity
            ?.toFloat()
            ?.let { opacity ->
                if (opacity in 0f..1f) {
                    (opacity * 255).roundToInt().coerceIn(0, 255)
                } else {
                    null
                }
            }
            ?: Color.alpha(baseline.subtitleBackgroundColor)
        subtitleBackgroundColor = Color.argb(
            backgroundAlpha,
            Color.red(backgroundColor),
            Color.green(backgroundColor),
            Color.blue(backgroundColor)
        )

        // Values are in dp. Horizontal sets both left and right, and vertical sets both top and
        // bottom. A missing or non-positive axis keeps the baseline padding for that axis.
        settings.padding?.let { padding ->
            val horizontalPadding = padding.horizontal
                ?.takeIf { it > 0 }
                ?.let { context.dpToPx(it.toFloat()) }
            val verticalPadding = padding.vertical
                ?.takeIf { it > 0 }
                ?.let { context.dpToPx(it.toFloat()) }
            setPadding(
                horizontalPadding ?: baseline.paddingLeft,
                verticalPadding ?: baseline.paddingTop,
                horizontalPadding ?: baseline.paddingRight,
                verticalPadding ?: baseline.paddingBottom
            )
        }

        // The dp value is truncated to an integer before it is converted to pixels.
        settings.cornerRadius
            ?.toInt()
            ?.takeIf { it > 0 }
            ?.let { radius ->
                subtitleRoundRadius = context.dpToPx(radius.toFloat()).toFloat()
            }

        // Applied last because the line height reads the text size and padding set above.
        settings.lineHeight
            ?.toInt()
            ?.takeIf { it > 0 }
            ?.let(::setCaptionLineHeight)

        // Needed because the background is painted in draw, not by the view's normal background.
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        // Before a text layout exists, there are no line bounds, so only the text is drawn.
        val layout = layout
        if (layout == null) {
            super.draw(canvas)
            return
        }
        backgroundPaint.color = subtitleBackgroundColor
        for (line in 0 until layout.lineCount) {
            // Leaving out spacingAdd on the last line stops its background from hanging below the
            // text.
            val lineSpacingExtra = if (line + 1 == layout.lineCount) {
                // don't extend height of last line
                0f
            } else {
                layout.spacingAdd
            }

            // The line layout coordinates are in relation to the text alone. The background rect
            // must be expanded by padding and can be moved due to text alignment.
            val left = layout.getLineLeft(line)
            val top = layout.getLineTop(line).toFloat()
            // The right and bottom edges grow by twice the padding. For example, a line from 0 to
            // 100 with paddingRight 8 gives a rectangle from 0 to 116.
            val right = layout.getLineRight(line) + paddingRight * 2
            val bottom = layout.getLineBottom(line) - lineSpacingExtra + paddingBottom * 2

            lineRect.set(left, top, right, bottom)
            canvas.drawRoundRect(lineRect, subtitleRoundRadius, subtitleRoundRadius, backgroundPaint)
        }

        // The text is drawn after the rectangles so that it appears on top of them.
        super.draw(canvas)
    }

    /**
     * If no typeface is set, the recorded style is NORMAL.
     */
    private fun captureBaseline(): CaptionStyleDefaults {
        return CaptionStyleDefaults(
            textColor = currentTextColor,
            textSizePx = textSize,
            typeface = typeface,
            typefaceStyle = typeface?.style ?: Typeface.NORMAL,
            lineSpacingExtra = lineSpacingExtra,
            lineSpacingMultiplier = lineSpacingMultiplier,
            paddingLeft = paddingLeft,
            paddingTop = paddingTop,
            paddingRight = paddingRight,
            paddingBottom = paddingBottom,
            subtitleBackgroundColor = subtitleBackgroundColor,
            subtitleRoundRadius = subtitleRoundRadius
        )
    }

    private companion object {
        /**
         * Black with alpha 166, about 65% opaque.
         */
        val DEFAULT_BACKGROUND_COLOR = Color.argb(166, 0, 0, 0)
        val CAMEL_CASE_REGEX = Regex("([a-z0-9])([A-Z])")

        fun String?.tryParseColor(): Int? {
            // Null or blank input returns null, and so does any string Color.parseColor rejects,
            // so callers keep their current color.
            val value = this?.trim().takeUnless { it.isNullOrEmpty() } ?: return null
            return runCatching {
                Color.parseColor(value)
            }.getOrNull()
        }
    }
}
