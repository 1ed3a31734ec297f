// Stand-in for the DJI WPMZ SDK's WPMZManager: writes a waypoint mission to a KMZ file and checks
// a KMZ file. The file layout is described in KmzWriter.
package com.dji.wpmzsdk.manager;

import com.dji.wpmzsdk.common.data.CheckResult;
import com.dji.wpmzsdk.common.data.Template;
import dji.sdk.wpmz.value.mission.WaylineMission;
import dji.sdk.wpmz.value.mission.WaylineMissionConfig;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WPMZManager {
    private static final WPMZManager INSTANCE = new WPMZManager();
    private static final Logger LOG = Logger.getLogger(WPMZManager.class.getName());

    public static WPMZManager getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the mission as a KMZ at kmzPath, replacing any file there. Like the SDK it does not
     * throw: a failure is logged and leaves no valid file, which checkValidation then reports.
     */
    public void generateKMZFile(String kmzPath, WaylineMission mission, WaylineMissionConfig missionConfig,
                                Template template) {
        try {
            KmzWriter.write(kmzPath, mission, missionConfig, template);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "could not write KMZ " + kmzPath, e);
        }
    }

    /** Reads the KMZ at kmzPath back; the result's value lists its problems and is empty when it is valid. */
    public CheckResult checkValidation(String kmzPath) {
        return new CheckResult(KmzChecker.check(kmzPath));
    }
}
