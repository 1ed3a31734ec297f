// Stand-in for the DJI Mobile SDK v5 CameraStorageInfos: the camera's storages and the one it writes to.
package dji.sdk.keyvalue.value.camera;

import dji.sdk.keyvalue.value.base.ValueBase;

import java.util.ArrayList;
import java.util.List;

public class CameraStorageInfos extends ValueBase {
    private CameraStorageLocation currentStorageType;
    private List<CameraStorageInfo> cameraStorageInfoList = new ArrayList<>();

    public CameraStorageInfos(CameraStorageLocation currentStorageType, List<CameraStorageInfo> cameraStorageInfoList) {
        this.currentStorageType = currentStorageType;
        this.cameraStorageInfoList = cameraStorageInfoList;
    }

    public CameraStorageLocation getCurrentStorageType() {
        return currentStorageType;
    }

    public void setCurrentStorageType(CameraStorageLocation currentStorageType) {
        this.currentStorageType = currentStorageType;
    }

    public List<CameraStorageInfo> getCameraStorageInfoList() {
        return cameraStorageInfoList;
    }

    public void setCameraStorageInfoList(List<CameraStorageInfo> cameraStorageInfoList) {
        this.cameraStorageInfoList = cameraStorageInfoList;
    }

    /** The entry of the storage being written to, or null when the camera has none such. */
    public CameraStorageInfo getCurrentCameraStorageInfo() {
        return getCameraStorageInfoByLocation(currentStorageType);
    }

    public CameraStorageInfo getCameraStorageInfoByLocation(CameraStorageLocation location) {
        for (CameraStorageInfo info : cameraStorageInfoList) {
            if (info.getStorageType() == location) return info;
        }
        return null;
    }
}
