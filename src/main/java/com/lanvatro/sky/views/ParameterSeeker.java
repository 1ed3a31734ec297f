/*
 * Labelled slider for one numeric parameter, configured from XML attributes. init inflates the
 * layout, looks up a name label, min and max labels and two seek bars, then applies a range, start
 * value and unit from the attributes to both bars. Only the IndicatorSeekBar in seekerBar2 backs
 * getValue, setValue and the ProgressListener; the BubbleSeekBar is only configured and kept on
 * whole numbers. Built without attributes, the bars keep their layout defaults and no seek
 * listener is attached, so the ProgressListener is never called.
 */
package com.lanvatro.sky.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatro.sky.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.xw.repo.BubbleConfigBuilder;
import com.xw.repo.BubbleSeekBar;

public class ParameterSeeker extends LinearLayout {
    private TextView paramName;
    private TextView paramMinValueText;
    private TextView paramMaxValueText;
    private BubbleSeekBar seekerBar;
    private IndicatorSeekBar seekerBar2;
    /**
     * Receives progress from user drags on seekerBar2 only; may stay null.
     */
    private ProgressListener progressListener;

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    public ParameterSeeker(Context context) {
        super(context);
        init(context, null);
    }

    public ParameterSeeker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ParameterSeeker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ParameterSeeker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public float getValue() {
        // The bar's integer progress widened to float.
        return seekerBar2.getProgress();
    }

    public void setValue(int value) {
        seekerBar2.setProgress(value);
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.parameter_seeker_layout, this);

        paramName = findViewById(R.id.parameter_name);
        paramMinValueText = findViewById(R.id.unit_text);
        paramMaxValueText = findViewById(R.id.unit_text_max);
        seekerBar = findViewById(R.id.seek_bar);
        seekerBar2 = findViewById(R.id.seekBar);

        // Code-built views have no attributes, so everything below, including the listener wiring,
        // is skipped.
        if (attrs == null) return;

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ParameterSeeker);
        // Attributes are read by position in the ParameterSeeker styleable array; missing values
        // fall back to "unknown", "uuu", min 0, max 1000 and progress 0.
        String name = array.getString(3);
        if (name == null) name = "unknown";
        String unit  = array.getString(4);
        if (unit == null) unit = "uuu";
        int min = array.getInt(2, 0);
        int max = array.getInt(1, 1000);
        int progress = array.getInt(0, 0);
        array.recycle();

        paramName.setText(name);
        // With the defaults the labels read "0(uuu)" and "1000(uuu)".
        paramMinValueText.setText(min + "(" + unit + ")");
        paramMaxValueText.setText(max + "(" + unit + ")");
        seekerBar.getConfigBuilder().min(min).max(max).progress(progress).build();
        seekerBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                // The int and float progress differ only when the bubble bar reports a fraction;
                // adding 0.5 before truncating rounds a non-negative value, e.g. 3.6 becomes 4.
                if (progress != progressFloat) {
                    bubbleSeekBar.setProgress((int) (progressFloat + 0.5f));
                }
            }
        });

        seekerBar2.setMax(max);
        seekerBar2.setMin(min);
        seekerBar2.setProgress(progress);

        seekerBar2.setOnSeekChangeListener(new OnSeekChangeListener() {

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Programmatic changes are filtered out, so only user drags reach the listener.
                if (seekParams.fromUser && progressListener != null) {
                    progressListener.onProgressChanged(seekParams.progress);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }
}
