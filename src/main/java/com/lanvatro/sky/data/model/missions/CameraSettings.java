/*
 * Two camera setting values, sunny and cloudy, with no data attached to either.
 */
package com.lanvatro.sky.data.model.missions;

public enum CameraSettings {

    SUNNY,
    CLOUDY
}
