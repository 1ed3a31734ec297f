// Stand-in for the DJI Mobile SDK v5 YuvDataListener: receives each decoded video frame.
package dji.v5.common.video.interfaces;

import android.media.MediaFormat;

public interface YuvDataListener {
    void onReceive(MediaFormat mediaFormat, byte[] data, int width, int height);
}
