// Stand-in for IndicatorSeekBar's OnSeekChangeListener: told of progress changes and of the
// start and end of a touch.
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
