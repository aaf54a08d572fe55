/*
 * Draws the error state of the web bottom sheet: an error icon, a bold title, a description and a
 * retry button stacked in a horizontally centered column. The dark flag picks a black or white
 * background with matching text and button colors, and sheetHeight decides whether the column is
 * pinned to the top or centered. Sizes and colors are private constants at the top.
 */
package com.torsano.ui.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.R

/**
 * Near-black used for light-mode title text; together with white, it also sets the retry button
 * colors.
 */
private val errorTextColor = Color(0xFF1A1A1A)
private val halfSheetTopPadding = 30.dp
private val iconSize = 140.dp
private val spacerLarge = 16.dp
private val spacerSmall = 8.dp
private val spacerMedium = 16.dp
private val buttonHeight = 48.dp
private val cornerRadius = 4.dp
private val titleFontSize = 22.sp
private val descriptionFontSize = 16.sp
private val buttonFontSize = 16.sp

@Composable
fun BottomSheetErrorContent(
    modifier: Modifier = Modifier,
    sheetHeight: SheetHeight,
    dark: Boolean,
    onRetryClick: () -> Unit
) {
    // HALF sheets align the column to the top and add a 30dp top inset; any other height centers
    // it with no inset.
    val isHalf = sheetHeight == SheetHeight.HALF
    Box(
        modifier = modifier.background(if (dark) Color.Black else Color.White).fillMaxSize(),
        contentAlignment = if (isHalf) Alignment.TopCenter else Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(top = if (isHalf) halfSheetTopPadding else 0.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_bottom_sheet_error),
                contentDescription = "ic_error",
                modifier = Modifier.size(iconSize),
            )
            // Vertical gaps: 16dp under the icon, 8dp under the title and 16dp above the button.
            Spacer(modifier = Modifier.height(spacerLarge))
            Text(
                text = stringResource(R.string.storyteller_bottom_sheet_error_title),
                color = if (dark) Color.White else errorTextColor,
                fontSize = titleFontSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(spacerSmall))
            // The description uses ScrimColor in dark mode and LightSurfaceColor in light mode
            // instead of the title's colors.
            Text(
                text = stringResource(R.string.storyteller_bottom_sheet_error_description),
                color = if (dark) ScrimColor else LightSurfaceColor,
                fontSize = descriptionFontSize,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(spacerMedium))
            // The button inverts the sheet palette: white with near-black content on dark sheets,
            // near-black with white content on light sheets. A click only calls onRetryClick.
            Button(
                onClick = onRetryClick,
                modifier = Modifier.height(buttonHeight),
                shape = RoundedCornerShape(cornerRadius),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (dark) Color.White else errorTextColor,
                    contentColor = if (dark) errorTextColor else Color.White,
                ),
            ) {
            }
        }
    }
}
