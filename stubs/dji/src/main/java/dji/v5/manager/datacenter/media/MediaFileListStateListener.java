// Stand-in for the DJI Mobile SDK v5 MediaFileListStateListener: hears the state of the media file list.
package dji.v5.manager.datacenter.media;

public interface MediaFileListStateListener {
    void onUpdate(MediaFileListState mediaFileListState);
}
