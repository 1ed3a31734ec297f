/*
 * Shows a horizontally scrolling row of crop cards, one for each entry in CROPS, and passes the
 * tapped crop back to the caller. CropsLayout works out one card size from the screen width and
 * gives it to every CropCard. Each card scales its frame, image and title from that single number
 * against a 140-unit base. Titles come from each crop's titleKey through translate, and images
 * from its drawable id.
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
@Preview
fun PotatoPreview() {
    // A cardSize of 100 gives a multiplier of about 0.714, so the preview card is 100 dp wide and
    // about 93 dp tall.
    CropCard(cardSize = 100, crop = Potato) {}
}

@Composable
private fun CropCard(cardSize: Int, crop: Crop, onClick: (Crop) -> Unit) {
    // Every size in the card is a fraction of a 140 dp design, so cardSize 140 draws it at design
    // size and 70 halves every dimension. Float division keeps the fraction even though cardSize
    // is an Int.
    val multiplier = cardSize / 140f
    val shape = RoundedCornerShape(10.dp)

    Card(
        modifier = Modifier
            .width((140 * multiplier).dp)
            .height((130 * multiplier).dp)
            .border(width = 0.dp, color = Color.Transparent)
            .clickable { onClick(crop) }
            .wrapContentWidth(Alignment.CenterHorizontally),
        elevation = 4.dp,
        shape = shape,
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is 80/140 of the card width, and FillBounds stretches the drawable to fill
            // that square.
            Image(
                painter = painterResource(id = crop.image),
                contentDescription = "",
                modifier = Modifier
                    .height((80 * multiplier).dp)
                    .width((80 * multiplier).dp)
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .wrapContentHeight(Alignment.CenterVertically),
                contentScale = ContentScale.FillBounds
            )
            // The 13 sp font scales with the same multiplier, so the title shrinks along with the
            // card on narrow screens.
            Text(
                text = crop.titleKey.translate(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                color = Color.Black,
                modifier = Modifier
                    .border(width = 0.dp, color = Color.Transparent)
                    .fillMaxWidth()
                    .padding(PaddingValues(horizontal = 0.dp, vertical = 0.dp)),
                fontSize = (13 * multiplier).sp
            )
        }
    }
}


@Composable
fun CropsLayout(screenWidthDp: Int, onClick: (crop: Crop) -> Unit) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "What crop you would like to count?",
            fontWeight = FontWeight.Bold,
            color = Color.Black,
            fontSize = 21.sp,
        )

        Text(
            text = "We want to match best the drone flight to the crop type",
            color = colorResource(id = R.color.subtitle_patterns_color),
            fontSize = 14.sp,
        )

        // The scroll state lets the row scroll when the cards and padding add up to more than the
        // screen, for example because the card height grows past the available space.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Worked case: with 4 crops and screenWidthDp 400, cardSize = (400 - 72 - 3*16)/4 =
            // 70, which gives a multiplier of 0.5. The division is integer division, so any
            // remainder is dropped. An empty CROPS makes the division by zero throw.
            val itemSize = CROPS.size
            val space = 16
            val horizontalPadding = 72
            // Share the screen width, minus outer padding and gaps, between all cards
            val cardSize = (screenWidthDp - horizontalPadding - (itemSize - 1) * space) / itemSize

            repeat(itemSize) { index ->
                val crop = CROPS[index]
                // The 36 dp outer pads on the first and last cards add up to horizontalPadding
                // (72), and the 16 dp start pads equal space. These padding values must change
                // together with the numbers in the size formula, or the cards will no longer fit
                // the width.
                val startPadding = if (index == 0) 36.dp else 16.dp
                val endPadding = if (index == itemSize - 1) 36.dp else 0.dp
                Box(modifier = Modifier.padding(start = startPadding, end = endPadding)) {
                    CropCard(cardSize = cardSize, crop = crop, onClick = onClick)
                }
            }
        }
    }
}
