/*
 * Mission flight patterns; each constant keeps a short uppercase label in a private field.
 */
package com.lanvatro.sky.data.model.missions;

public enum MissionPattern {

    SCOUTING_PATTERN("SCOUTING"),
    SQUARES_PATTERN("SQUARES"),
    MAPPING_PATTERN("MAPPING"),
    LINEAR_PATTERN("LINEAR"),
    POI("POI"),
    AOI_PATTERN("AOI");

    private String pattern;

    MissionPattern(String pattern) {
        this.pattern = pattern;
    }
}
