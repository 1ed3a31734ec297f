// Stand-in for the DJI Mobile SDK v5 FileExifInfo: a photo's exposure data (a subset).
package dji.sdk.keyvalue.value.media;

import dji.sdk.keyvalue.value.base.ValueBase;

public class FileExifInfo extends ValueBase {
    private Integer iso = 0;
    private String shutterSpeedText = "";
    private String apertureText = "";

    public FileExifInfo() {
    }

    public FileExifInfo(Integer iso, String shutterSpeedText, String apertureText) {
        this.iso = iso;
        this.shutterSpeedText = shutterSpeedText;
        this.apertureText = apertureText;
    }

    public Integer getIso() {
        return iso;
    }

    public void setIso(Integer iso) {
        this.iso = iso;
    }

    public String getShutterSpeedText() {
        return shutterSpeedText;
    }

    public void setShutterSpeedText(String shutterSpeedText) {
        this.shutterSpeedText = shutterSpeedText;
    }

    public String getApertureText() {
        return apertureText;
    }

    public void setApertureText(String apertureText) {
        this.apertureText = apertureText;
    }
}
