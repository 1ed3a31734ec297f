// Stand-in for IndicatorSeekBar's SeekParams: the state of the bar passed to onSeeking (public
// fields, as in the library).
package com.warkiz.widget;

public class SeekParams {

    public IndicatorSeekBar seekBar;
    /** Progress rounded to a whole number. */
    public int progress;
    public float progressFloat;
    /** True when the change came from the user's touch, false when set from code. */
    public boolean fromUser;
    /** Index of the tick the progress is at, or -1 when the bar has no ticks. */
    public int thumbPosition;
    /** Text of the tick the progress is at (its custom text or value), or null without ticks. */
    public String tickText;

    public SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
