// Stand-in for the DJI Mobile SDK v5 MediaFileListState: whether the media file list is being read.
package dji.v5.manager.datacenter.media

enum class MediaFileListState { IDLE, UP_TO_DATE, UPDATING, UNKNOWN }
