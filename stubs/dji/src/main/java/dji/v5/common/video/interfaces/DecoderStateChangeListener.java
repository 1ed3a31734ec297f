// Stand-in for the DJI Mobile SDK v5 DecoderStateChangeListener: hears the decoder's state.
package dji.v5.common.video.interfaces;

import dji.v5.common.video.decoder.DecoderState;

public interface DecoderStateChangeListener {
    void onUpdate(DecoderState from, DecoderState to);
}
