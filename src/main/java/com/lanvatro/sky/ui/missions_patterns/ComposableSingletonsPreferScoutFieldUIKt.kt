/*
 * Holds one reusable composable that takes no parameters and draws a translated badge label as
 * bold, centered, white 12sp text with 12dp horizontal padding.
 */
package com.lanvatro.sky.ui.missions_patterns

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvatro.sky.data.translate

// Shared composable lambda used by PreferScoutFieldUI for the "recommended" badge text.
internal object `ComposableSingletons$PreferScoutFieldUIKt` {

    /**
     * With no parameters, every caller gets the same label; the string is looked up through
     * translate with the key "recommended" each time this lambda composes.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Text(
            text = translate("recommended"),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
