/*
 * Lists the buttons and states the settings panel can show.
 */
package com.lanvatro.sky.ui.planmission.base

enum class SettingsPanelButton {
    SaveButton, LetsFlyButton, NoConnectionText, MissionSaved, LetsFlyButtonDisabled
}
