package com.lanvatro.sky.ui.planmission.points

/**
 * File-private, so changing 50 affects only code in this file.
 */
private const val MAX_RADIUS_VALUES = 50
