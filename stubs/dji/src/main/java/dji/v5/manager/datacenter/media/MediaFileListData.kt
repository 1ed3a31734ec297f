// Stand-in for the DJI Mobile SDK v5 MediaFileListData: the files the last list update read, newest first.
package dji.v5.manager.datacenter.media

class MediaFileListData {
    @Volatile
    var data: List<MediaFile> = emptyList()
        internal set
}
