// Stand-in for the DJI Mobile SDK v5 DecoderState.
package dji.v5.common.video.decoder

enum class DecoderState { INITIALIZED, VIDEO_FRAME_INPUT, DECODING, PAUSED, UNKNOWN }
