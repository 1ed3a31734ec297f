/*
 * Shows a horizontally scrollable row of rounded cards, one per string in a list. CameraSettings
 * supplies two fixed labels, SettingsRawScrollable lays one card per label in a scrolling row, and
 * CameraSettingsButton draws each card and hands its own label to the click callback.
 */
package com.lanvatro.sky.ui.cameratest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview()
@Composable
fun CameraSettingsPreview() {
    CameraSettings()
}

@Composable
fun CameraSettings() {

    val allItems = listOf(
        "1/2000 s",
        "1/2500 s",
    )

    SettingsRawScrollable(allItems)

}


@Composable
fun SettingsRawScrollable(settingsList: List<String>) {
    // Remembered so the scroll offset survives recomposition of the row.
    val state = rememberScrollState()
    Column() {
        Row(modifier = Modifier.horizontalScroll(state),
            verticalAlignment = Alignment.CenterVertically){

            // Cards follow list order, and a repeated string gives a repeated card.
            for (item in settingsList) {
                CameraSettingsButton(name = item, onClick = {})
            }

        }

    }
}


@Composable
fun CameraSettingsButton(name: String, onClick: (String) -> Unit){

    // Padding comes before clickable, so the 5 dp outer margin is not part of the tappable area.
    Card(modifier = Modifier
        .padding(5.dp)
        .clickable { onClick(name) }
        .wrapContentHeight(),
        shape = RoundedCornerShape(10.dp),
        elevation = 5.dp)
    {

        Text(text = name, modifier = Modifier.padding(15.dp))

    }

}
