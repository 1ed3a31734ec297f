// Stand-in for the DJI Mobile SDK v5 DJIDeviceHealthInfoChangeListener: hears the aircraft's current health notices.
package dji.v5.manager.diagnostic;

import java.util.List;

public interface DJIDeviceHealthInfoChangeListener {
    void onDeviceHealthInfoUpdate(List<DJIDeviceHealthInfo> infos);
}
