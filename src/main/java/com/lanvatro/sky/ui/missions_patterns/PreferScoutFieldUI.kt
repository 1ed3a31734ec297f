/*
 * Draws selectable scout-preference cards and a horizontally scrolling row of them under a title
 * and subtitle. ScoutPreferLayout turns the screen width and item count into one card width and
 * passes it to each ScoutPreferCard as cardSize. The card then scales every size and font from
 * that number against a 200-unit design. Taps flow back up: each card calls the shared onClick
 * with its own ScoutPrefer. The image, the translated title and subtitle keys and the recommended
 * flag all come from that ScoutPrefer.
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

@Composable
fun ScoutPreferCard(
    cardSize: Int,
    scoutPrefer: ScoutPrefer,
    onClick: (ScoutPrefer) -> Unit,
) {
    // Float division sets the scale against a 200-wide design, so cardSize 150 gives 0.75: a 150
    // by 105 dp card, a 52.5 by 37.5 dp image and 10.5 sp title text.
    val ratio = (cardSize / 200.0f)
    val elevation = 4.dp
    val shape = RoundedCornerShape(10.dp)
    // The width works out to exactly cardSize dp, and the height keeps the 200 to 140 proportion
    // at every size.
    Card(
        modifier = Modifier
            .width((200 * ratio).dp)
            .height((140 * ratio).dp)
            .border(0.dp, Color.Transparent)
            .clickable { onClick(scoutPrefer) }
            .wrapContentWidth(Alignment.CenterHorizontally),
        shape = shape,
        elevation = elevation
    ) {
        // The Box stacks the optional badge over the content column, so the badge never pushes the
        // image or text down.
        Box(contentAlignment = Alignment.TopStart, modifier = Modifier) {
            // Filling the whole card and centring vertically keeps the image and both texts as one
            // block in the middle, whatever the scale.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            )
            {
                // Crop fills the scaled 70 by 50 area and cuts off any part of the drawable that
                // overflows it.
                Image(
                    painter = painterResource(id = scoutPrefer.image),
                    contentDescription = "",
                    modifier = Modifier
                        .height((50 * ratio).dp)
                        .width((70 * ratio).dp)
                        .wrapContentWidth(Alignment.CenterHorizontally)
                        .wrapContentHeight(Alignment.CenterVertically),
                    contentScale = ContentScale.Crop
                )
                Text(
                    text = translate(scoutPrefer.titleKey),
                    modifier = Modifier
                        .border(0.dp, Color.Transparent)
                        .fillMaxWidth()
                        .padding(PaddingValues(0.dp, 0.dp)),
                    color = Color.Black,
                    fontSize = (14 * ratio).sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = translate(scoutPrefer.subtitleKey),
                    modifier = Modifier
                        .border(0.dp, Color.Transparent)
                        .fillMaxWidth()
                        .padding(PaddingValues(0.dp, 0.dp)),
                    color = colorResource(R.color.subtitle_patterns_color),
                    fontSize = (12 * ratio).sp,
                    textAlign = TextAlign.Center
                )
            }
            // The "recommended" badge is a green strip 24 dp high, pinned to the top centre,
            // with only its bottom corners rounded so it looks attached to the card edge.
            if (scoutPrefer.isRecommended) {
                // Passing true to wrapContentWidth lets the badge measure as wide as its text
                // needs, even past the width offered by the Box. Its height, corners and padding
                // are fixed dp values that do not follow ratio.
                Card(
                    modifier = Modifier
                        .wrapContentWidth(Alignment.CenterHorizontally, true)
                        .align(Alignment.TopCenter)
                        .height(24.dp),
                    shape = RoundedCornerShape(0.dp, 0.dp, 8.dp, 8.dp),
                    backgroundColor = colorResource(R.color.recommended_text_green),
                    elevation = 0.dp
                ) {
                    // This text uses a fixed 12 sp instead of the card's ratio, so on small cards
                    // the badge stays the same size while the rest shrinks.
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
        }
    }
}

/**
 * With cardSize 200 the ratio is exactly 1, so this preview shows the card at its design size.
 */
@Preview
@Composable
fun ScoutPreferCardPreview() {
    ScoutPreferCard(cardSize = 200, scoutPrefer = Statistically, onClick = {})
}

@Composable
fun ScoutPreferLayout(
    screenWidthDp: Int,
    title: String,
    subtitle: String,
    items: List<ScoutPrefer>,
    onClick: (ScoutPrefer) -> Unit,
) {
    // Remembering the scroll state keeps the row's horizontal offset across recompositions.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = Color.Black,
            fontSize = 21.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = subtitle,
            color = colorResource(id = R.color.subtitle_patterns_color),
            fontSize = 14.sp
        )

        // Centred arrangement only matters when the cards fit. Wider content simply scrolls.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.CenterHorizontally)
                .horizontalScroll(state = scrollState),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        )
        {
            // Example: 400 dp screen and 3 cards gives (400 - 64 - 64) / 3 = 90 in integer
            // division; a 1000 dp screen gives 290, which the cap lowers to 220.
            val cards = items.size
            val margin = 32
            val padding = 16
            // Share the screen width between the cards, capped at 220
            var cardWidth =
                ((screenWidthDp - padding * 4) - (cards - 1) * margin) / cards

            if (cardWidth > 220)
                cardWidth = 220

            // Only the index is destructured from each IndexedValue. The item itself is read back
            // through items[index].
            for ((index) in items.withIndex()) {
                // The first card is inset 36 dp from the row's start, and each later card sits 16
                // dp (half the margin) after the one before it.
                val start = if (index == 0) {
                    36f
                } else {
                    margin / 2f
                }.dp

                // Only the last card gets a 36 dp end inset, so when scrolled to the end the row
                // finishes with the same gap it starts with.
                val end = if (index == items.lastIndex) {
                    36.dp
                } else {
                    0.dp
                }
                Box(modifier = Modifier.padding(start = start, end = end), contentAlignment = Alignment.TopStart)
                {
                    ScoutPreferCard(
                        cardSize = cardWidth,
                        scoutPrefer = items[index],
                        onClick = onClick
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun ScoutPreferLayoutPreview() {
    // At 1000 dp the width formula gives more than 220 for up to three items, for example 290 with
    // three, so the cap applies; four items give 210.
    ScoutPreferLayout(
        items = ScoutPrefers,
        onClick = {},
        title = "hello",
        subtitle = "hi",
        screenWidthDp = 1000
    )
}
