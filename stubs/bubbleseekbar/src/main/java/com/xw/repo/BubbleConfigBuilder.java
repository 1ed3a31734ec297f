// Stand-in for BubbleSeekBar's BubbleConfigBuilder: collects min, max and progress, and build()
// applies them to the seek bar it came from (progress kept within min and max).
package com.xw.repo;

/**
 * Holds only min, max and progress; the library's builder also sets sections, colours and the
 * bubble.
 */
public class BubbleConfigBuilder {

    private final BubbleSeekBar seekBar;
    float min;
    float max;
    float progress;

    BubbleConfigBuilder(BubbleSeekBar seekBar) {
        this.seekBar = seekBar;
        this.min = seekBar.getMin();
        this.max = seekBar.getMax();
        this.progress = seekBar.getProgressFloat();
    }

    public BubbleConfigBuilder min(float min) {
        this.min = min;
        return this;
    }

    public BubbleConfigBuilder max(float max) {
        this.max = max;
        return this;
    }

    public BubbleConfigBuilder progress(float progress) {
        this.progress = progress;
        return this;
    }

    public void build() {
        seekBar.config(this);
    }
}
