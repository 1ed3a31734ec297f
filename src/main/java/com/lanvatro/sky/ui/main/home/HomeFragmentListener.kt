/*
 * Callbacks through which the home screen hands each navigation action to its host.
 */
package com.lanvatro.sky.ui.main.home

interface HomeFragmentListener {
    fun onCreateNewMissionPlan()
    fun onOpenMissionsList()
    fun onOpenSettingsClick()
    fun openGallery()
    fun openOfflineMaps()
}
