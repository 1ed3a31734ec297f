/*
 * Shows a horizontally scrolling picker of field-size cards under a translated title and subtitle,
 * and passes the tapped size back to the caller. FieldSizesLayout walks FieldSizes in order, pads
 * each card according to its position, and gives the same onClick to every FieldSizeCard, which
 * calls it with its own FieldSize. The only state held here is the row's scroll position, so what
 * happens after a choice is left to the callback. The two previews render one card and the full
 * layout with empty callbacks.
 */
package com.lanvatro.sky.ui.missions_patterns

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanvatro.sky.R
import com.lanvatro.sky.data.translate

/**
 * Fixed 180 by 150 dp card that stacks the size's image, title and unit text, all centered. A tap
 * anywhere on the card reports this card's FieldSize, and the zero-width transparent borders draw
 * nothing visible.
 */
@Composable
fun FieldSizeCard(fieldSize: FieldSize, onClick: (FieldSize) -> Unit) {

    Card(
        modifier = Modifier
            .width(180.dp)
            .height(150.dp)
            .border(
                width = 0.dp,
                color = Color.Transparent
            )
            .clickable {
                // Sends back the FieldSize this card was composed with, so the caller learns which
                // entry was picked without tracking indexes.
                onClick(fieldSize)
            }
            .wrapContentWidth(Alignment.CenterHorizontally),
        shape = RoundedCornerShape(10.dp),
        elevation = 4.dp
    ) {

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {

            // The image slot is 140 by 80 dp. FillHeight scales the picture uniformly until its
            // height is 80 dp, so its width follows its own aspect ratio rather than the slot
            // width.
            Image(
                painter = painterResource(fieldSize.image),
                contentDescription = "",
                modifier = Modifier
                    .height(80.dp)
                    .width(140.dp)
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .wrapContentHeight(Alignment.CenterVertically),
                contentScale = ContentScale.FillHeight
            )

            // The title is bold and fills the card width, so TextAlign.Center centers it across
            // the whole card.
            Text(
                fieldSize.title,
                modifier = Modifier
                    .border(
                        width = 0.dp,
                        color = Color.Transparent
                    )
                    .fillMaxWidth()
                    .padding(
                        PaddingValues(
                            horizontal = 0.dp,
                            vertical = 0.dp
                        )
                    ),
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // The unit text sits as a smaller secondary line under the title, using the same
            // subtitle color resource as the layout's subtitle.
            Text(
                text = fieldSize.unitText,
                modifier = Modifier
                    .border(
                        width = 0.dp,
                        color = Color.Transparent
                    )
                    .fillMaxWidth()
                    .padding(
                        PaddingValues(
                            horizontal = 0.dp,
                            vertical = 0.dp
                        )
                    ),
                color = colorResource(R.color.subtitle_patterns_color),
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Previews one card built from FieldSize0to5, and tapping it does nothing.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun FieldSizeCardPreview() {
    FieldSizeCard(fieldSize = FieldSize0to5) {}
}

/**
 * Previews the whole picker with a no-op callback.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun FieldSizesLayoutPreview() {
    FieldSizesLayout {}
}

@Composable
fun FieldSizesLayout(onClick: (FieldSize) -> Unit) {

    val scrollState = rememberScrollState()

    // Both strings come from translate by key, and the lookup runs again whenever this composable
    // recomposes.
    val title = translate("what_is_the_part_size_you_want_to_map")
    val subTitle = translate("we_want_to_match_best_drone_height_according_to_mission_size")

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            title,
            color = Color.Black,
            fontSize = 21.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            subTitle,
            color = colorResource(id = R.color.subtitle_patterns_color),
            fontSize = 14.sp
        )

        // The row fills the available space and scrolls sideways. When every card fits,
        // Arrangement.Center centers the group, and when they don't, the user scrolls through
        // them.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .horizontalScroll(scrollState),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The loop iterates by index because each card's padding depends on whether it is
            // first or last. With three sizes, the first gets 36 dp start and 0 dp end, the middle
            // gets 16 and 0, and the last gets 16 and 36. A single size gets 36 dp on both sides,
            // and an empty list renders an empty row.
            for (i in FieldSizes.indices) {
                val item = FieldSizes[i]
                // Wider padding before the first card and after the last one
                val startPadding = if (i == 0) 36.dp else 16.dp
                val endPadding = if (i == FieldSizes.lastIndex) 36.dp else 0.dp
                Box(
                    modifier = Modifier.padding(start = startPadding, end = endPadding)
                ) {
                    // Every card receives the caller's onClick unchanged.
                    FieldSizeCard(fieldSize = item, onClick)
                }
            }
        }
    }
}
