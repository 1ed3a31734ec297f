// Stand-in for the DJI Mobile SDK v5 GeneratedMediaFileInfo: the file a shot has just written (index, size in bytes, time).
package dji.sdk.keyvalue.value.camera;

import dji.sdk.keyvalue.value.base.ValueBase;

public class GeneratedMediaFileInfo extends ValueBase {
    private MediaFileType type = MediaFileType.UNKNOWN;
    private Integer index = 0;
    private Integer fileSize = 0;
    private DateTime createTime = null;

    public GeneratedMediaFileInfo() {
    }

    public GeneratedMediaFileInfo(MediaFileType type, Integer index, Integer fileSize, DateTime createTime) {
        this.type = type;
        this.index = index;
        this.fileSize = fileSize;
        this.createTime = createTime;
    }

    public MediaFileType getType() {
        return type;
    }

    public void setType(MediaFileType type) {
        this.type = type;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public DateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(DateTime createTime) {
        this.createTime = createTime;
    }
}
