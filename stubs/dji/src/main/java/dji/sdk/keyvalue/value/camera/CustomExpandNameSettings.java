// Stand-in for the DJI Mobile SDK v5 CustomExpandNameSettings: the text a camera adds to its folder or file names.
package dji.sdk.keyvalue.value.camera;

import dji.sdk.keyvalue.value.base.ValueBase;
import dji.sdk.keyvalue.value.common.EnCodingType;
import dji.sdk.keyvalue.value.common.RelativePosition;

public class CustomExpandNameSettings extends ValueBase {
    private EnCodingType encodingType = EnCodingType.UNKNOWN;
    private RelativePosition relativePosition = RelativePosition.UNKNOWN;
    private String customContent = "";
    private Integer priority = 0;
    private Boolean forceCreateFolder = false;

    public CustomExpandNameSettings() {
    }

    public CustomExpandNameSettings(EnCodingType encodingType, RelativePosition relativePosition, String customContent, Integer priority, Boolean forceCreateFolder) {
        this.encodingType = encodingType;
        this.relativePosition = relativePosition;
        this.customContent = customContent;
        this.priority = priority;
        this.forceCreateFolder = forceCreateFolder;
    }

    public EnCodingType getEncodingType() {
        return encodingType;
    }

    public void setEncodingType(EnCodingType encodingType) {
        this.encodingType = encodingType;
    }

    public RelativePosition getRelativePosition() {
        return relativePosition;
    }

    public void setRelativePosition(RelativePosition relativePosition) {
        this.relativePosition = relativePosition;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Boolean getForceCreateFolder() {
        return forceCreateFolder;
    }

    public void setForceCreateFolder(Boolean forceCreateFolder) {
        this.forceCreateFolder = forceCreateFolder;
    }
}
