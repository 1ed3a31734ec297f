// Stand-in for the DJI Mobile SDK v5 CameraStorageInfo: one storage of the camera (capacities in MB).
package dji.sdk.keyvalue.value.camera;

import dji.sdk.keyvalue.value.base.ValueBase;

public class CameraStorageInfo extends ValueBase {
    private Integer availablePhotoCount = 0;
    private Integer availableVideoDuration = 0;
    private CameraStorageLocation storageType = CameraStorageLocation.UNKNOWN;
    private SDCardLoadState storageState = SDCardLoadState.UNKNOWN;
    private Integer storageCapacity = 0;
    private Integer storageLeftCapacity = 0;

    public CameraStorageInfo() {
    }

    public CameraStorageInfo(Integer availablePhotoCount, Integer availableVideoDuration, CameraStorageLocation storageType, SDCardLoadState storageState, Integer storageCapacity, Integer storageLeftCapacity) {
        this.availablePhotoCount = availablePhotoCount;
        this.availableVideoDuration = availableVideoDuration;
        this.storageType = storageType;
        this.storageState = storageState;
        this.storageCapacity = storageCapacity;
        this.storageLeftCapacity = storageLeftCapacity;
    }

    public Integer getAvailablePhotoCount() {
        return availablePhotoCount;
    }

    public void setAvailablePhotoCount(Integer availablePhotoCount) {
        this.availablePhotoCount = availablePhotoCount;
    }

    public Integer getAvailableVideoDuration() {
        return availableVideoDuration;
    }

    public void setAvailableVideoDuration(Integer availableVideoDuration) {
        this.availableVideoDuration = availableVideoDuration;
    }

    public CameraStorageLocation getStorageType() {
        return storageType;
    }

    public void setStorageType(CameraStorageLocation storageType) {
        this.storageType = storageType;
    }

    public SDCardLoadState getStorageState() {
        return storageState;
    }

    public void setStorageState(SDCardLoadState storageState) {
        this.storageState = storageState;
    }

    public Integer getStorageCapacity() {
        return storageCapacity;
    }

    public void setStorageCapacity(Integer storageCapacity) {
        this.storageCapacity = storageCapacity;
    }

    public Integer getStorageLeftCapacity() {
        return storageLeftCapacity;
    }

    public void setStorageLeftCapacity(Integer storageLeftCapacity) {
        this.storageLeftCapacity = storageLeftCapacity;
    }
}
