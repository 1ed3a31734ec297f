/*
 * Builds a mission-selection screen: a heading, a description and a basic/advanced switch sit
 * above a horizontally scrolling row of cards. The switch state is not held here; the caller
 * passes checkedState and gets toggles through onCheckedChange. Each recomposition then picks the
 * texts and chooses between PATTERNS shown as PatternCards and TARGETS shown as TargetCards. The
 * card size is computed from screenWidthDp, and each card scales its dimensions against a 175
 * base. A tap hands the chosen Pattern or Target to the caller's callback.
 */
package com.lanvatro.sky.ui.missions_patterns

import androidx.compose.animation.Crossfade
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
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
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
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanvatro.sky.R
import com.lanvatro.sky.data.translate

/**
 * Stateless toggle: it only shows checkedState and forwards user changes to onCheckedChange, so
 * the switch moves only when the caller recomposes with the new value.
 */
@Composable
fun SwitchButton(checkedState: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The label follows the same flag as the switch, so both always agree on the current mode.
        Text(
            /* Advance */
            if (checkedState)
                translate("advanced")
            /* Basic */
            else
                translate("basic")
        )
        // The first positional argument of SwitchDefaults.colors is the checked thumb color, so
        // the resource color shows only while the switch is on.
        Switch(
            checked = checkedState,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(colorResource(R.color.switch_thumb_color))
        )
    }
}

/**
 * Every size is scaled by cardSize/175, so cardSize 175 gives a 175x130 dp card with an 80 dp
 * image and a 13 sp title, and cardSize 350 doubles all of them.
 */
@Composable
fun PatternCard(cardSize: Int, pattern: Pattern, onClick: (Pattern) -> Unit) {
    val ratio = cardSize / 175f
    //shape of the card
    val roundedCornerShape = RoundedCornerShape(10.dp)
    // Width and height come from the same ratio, so the card keeps its 175:130 shape at any
    // cardSize.
    Card(
        modifier = Modifier
            .width((175 * ratio).dp)
            .height((130 * ratio).dp)
            .border(0.dp, Color.Transparent)
            .clickable(onClick = {
                onClick(pattern)
            })
            .wrapContentWidth(Alignment.CenterHorizontally),
        shape = roundedCornerShape,
        elevation = 4.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // FillBounds stretches the drawable into the scaled 80-unit height at the width the
            // drawable reports, so the image may be distorted rather than cropped.
            Image(
                painter = painterResource(id = pattern.image),
                contentDescription = "",
                modifier = Modifier
                    .height((80 * ratio).dp)
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .wrapContentHeight(Alignment.CenterVertically),
                contentScale = ContentScale.FillBounds
            )
            // titleKey is a translation key, not display text, so it goes through translate before
            // it is shown.
            Text(
                text = translate(pattern.titleKey),
                modifier = Modifier
                    .border(0.dp, Color.Transparent)
                    .fillMaxWidth()
                    .padding(PaddingValues(horizontal = 0.dp, vertical = 0.dp)),
                color = Color.Black,
                fontSize = (13 * ratio).sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Same layout and scaling as PatternCard, but it takes a Target and passes it to onClick.
 */
@Composable
fun TargetCard(
    cardSize: Int,
    target: Target,
    onClick: (Target) -> Unit
) {
    val ratio = cardSize / 175f
    //shape of the card
    val roundedCornerShape = RoundedCornerShape(10.dp)
    Card(
        modifier = Modifier
            .width((175 * ratio).dp)
            .height((130 * ratio).dp)
            .border(0.dp, Color.Transparent)
            .clickable(onClick = {
                onClick(target)
            })
            .wrapContentWidth(Alignment.CenterHorizontally),
        shape = roundedCornerShape,
        elevation = 4.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = target.image),
                contentDescription = "",
                modifier = Modifier
                    .height((80 * ratio).dp)
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .wrapContentHeight(Alignment.CenterVertically),
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = translate(target.titleKey),
                modifier = Modifier
                    .border(0.dp, Color.Transparent)
                    .fillMaxWidth()
                    .padding(PaddingValues(horizontal = 0.dp, vertical = 0.dp)),
                color = Color.Black,
                fontSize = (13 * ratio).sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * screenWidthDp drives the card sizes, and checkedState selects advanced mode (PATTERNS) when true
 * or basic mode (TARGETS) when false.
 */
@Composable
fun PatternsLayout(
    screenWidthDp: Int,
    userFirstName: String,
    onPatternClick: (Pattern) -> Unit,
    onTargetClick: (Target) -> Unit,
    checkedState: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Remembered so the horizontal scroll position survives recomposition, including a mode
    // toggle.
    val scrollState = rememberScrollState()
    val sidePadding = 40.dp
    val paddingValue = 0.dp
    // userFirstName is passed to translate only for the basic-mode greeting.
    val labelString =
        /* Choose your Scouting Pattern */
        if (checkedState)
            translate("choose_your_scouting_pattern")
        /* Hi ${userFirstName} What is your Mission */
        else
            translate("hi_what_is_your_mission", userFirstName)
    val descString =
        /* You currently at advanced mode, if you want to change to basic */
        if (checkedState)
            translate("you_currently_at_advance_mode_if_you_want_to_change_to_basic")
        /* You currently at basic mode, if you want to change to advanced */
        else
            translate("you_currently_at_basic_mode_if_you_want_to_change_to_advanced")
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(
                vertical = 8.dp,
                horizontal = sidePadding
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Crossfade animates between the old and new heading when the mode flips, and the
            // weight gives the heading all the row width the switch does not use, which keeps the
            // switch at the end.
            Crossfade(labelString, modifier = Modifier.weight(1f, true)) {
                Text(
                    text = it,
                    fontWeight = FontWeight.Bold,
                    color = Color.DarkGray,
                    fontSize = 25.sp,
                    textAlign = TextAlign.Start,
                )
            }
            SwitchButton(checkedState, onCheckedChange)
        }
        Crossfade(
            descString,
            modifier = Modifier.padding(horizontal = sidePadding)
        ) {
            Text(
                text = it,
                modifier = Modifier,
                color = Color.Gray,
                fontSize = 15.sp,
                textAlign = TextAlign.Justify,
            )
        }
        // The weight lets the card strip fill the height left under the heading and description.
        Box(
            modifier = Modifier
                .weight(1f, true)
                .padding(horizontal = paddingValue),
            contentAlignment = Alignment.TopStart
        ) {
            // put your component which you want to scroll

            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .horizontalScroll(scrollState),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // number of pattern cards visible across the screen width
                val storeSize = 3.5
                if (checkedState) {
                    // Sized so 3.5 cards fit across the screen: 64 covers the 32-unit start and
                    // end paddings and 16*(3.5-1) covers the gaps. At width 1000 this is
                    // (1000-64-40)/3.5 = 256.0, and toInt gives cards of 256x190.
                    val cardSize =
                        (screenWidthDp - 64 - 16 * (storeSize - 1)) / storeSize
                    for (i in PATTERNS.indices) {
                        val pattern = PATTERNS[i]
                        // Only the first card gets the 32-unit edge inset, and the later ones get
                        // a 16-unit gap, so the outer margin is not doubled.
                        val startPadding =
                            if (i == 0) 32.dp else 16.dp
                        // Only the last card gets a trailing 32-unit inset, so the strip can
                        // scroll fully past the final card.
                        val endPadding =
                            if (i == PATTERNS.size - 1) 32.dp else paddingValue
                        Box(
                            modifier = Modifier.padding(
                                start = startPadding,
                                top = paddingValue,
                                end = endPadding,
                                bottom = paddingValue
                            ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            PatternCard(cardSize.toInt(), pattern, onPatternClick)
                        }
                    }
                } else {
                    // Integer math that fits every target across the width: 80 covers two 40 dp
                    // side paddings plus 24 per gap. With three targets at width 1000 this is
                    // (1000-80-48)/3 = 290, and the remainder is dropped.
                    val cardSize =
                        (screenWidthDp - (sidePadding.value.toInt() * 2) - ((TARGETS.size - 1) * 24)) / TARGETS.size // padding and margins per item
                    for (i in TARGETS.indices) {
                        val target = TARGETS[i]
                        // The outer insets match the 40 dp sidePadding used by the heading, so the
                        // first and last cards line up with the text above.
                        val startPadding =
                            if (i == 0) sidePadding else 24.dp
                        val endPadding =
                            if (i == TARGETS.size - 1) sidePadding else paddingValue
                        Box(
                            modifier = Modifier.padding(
                                start = startPadding,
                                end = endPadding
                            ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // cardSize is already an Int here because the basic-mode formula uses
                            // only integer arithmetic.
                            TargetCard(cardSize, target, onTargetClick)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders advanced mode at width 1000 with no-op callbacks, so each PatternCard gets cardSize 256.
 */
@Preview(device = Devices.AUTOMOTIVE_1024p)
@Composable
fun PatternsLayoutPreview() {
    PatternsLayout(1000, "dana", {}, {}, true, {})
}
