/*
 * Mission calculation failure whose message is always the fixed too-short-time text.
 */
package com.lanvatro.sky.data.exceptions

class MissionTimeIsTooShortException : MissionCalculationException("Mission time is too short.")
