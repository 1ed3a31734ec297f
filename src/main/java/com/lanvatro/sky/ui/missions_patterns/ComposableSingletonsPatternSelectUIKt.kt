/*
 * Holds two reusable composable text renderers that each take a string: one draws it bold and
 * black at 21sp, the other at 14sp in a color taken from resources.
 */
package com.lanvatro.sky.ui.missions_patterns

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.lanvatro.sky.R

// Shared composable lambdas used by PatternSelectUI for the title and subtitle texts.
internal object `ComposableSingletons$PatternSelectUIKt` {

    /**
     * The color is fixed black rather than theme-based, so only the text changes from one call to
     * the next.
     */
    internal val `lambda-1`: @Composable (String) -> Unit = {
        Text(
            text = it,
            color = Color.Black,
            fontSize = 21.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * colorResource resolves the subtitle color during composition, so the color follows the
     * resource's configuration qualifiers.
     */
    internal val `lambda-2`: @Composable (String) -> Unit = { subtitle1 ->
        Text(
            text = subtitle1,
            color = colorResource(R.color.subtitle_patterns_color),
            fontSize = 14.sp
        )
    }
}
