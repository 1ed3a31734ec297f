/*
 * Fixed lists that group and order the pattern, target, crop, scout-preference and field-size
 * singletons declared in this package.
 */
package com.lanvatro.sky.ui.missions_patterns

val PATTERNS = listOf(Scouting, Squares, Mapping, Linear, POI)

val TARGETS = listOf(StandCount, Orthomosaic, CanopyCoverage, DiseaseAndPests)

val CROPS = listOf(Potato, Tomato, Corn, PotatoCrop, OtherCrop)


val ScoutPrefers = listOf<ScoutPrefer>(Statistically, PestsCorridor, POIPrefer)
val CorridorScoutPrefers = listOf<ScoutPrefer>(DenseCoverage, ToCoverMore)
val CoverMissionAreas = listOf<ScoutPrefer>(Statistically, POIPrefer)
/**
 * Holds the same two entries as CoverMissionAreas, in the same order.
 */
val CoverMissionAreasCanopy = listOf<ScoutPrefer>(Statistically, POIPrefer)

val FieldSizes = listOf(FieldSize0to5,FieldSize5to10,FieldSize10plus)
