/*
 * Labelled slider with plus and minus step buttons and a live value text, configured from XML
 * attributes. The name and unit attributes pass through TranslationRepositoryKt.translate before
 * display. Each seek change goes through defaultSeekerListener, which forwards to the client's
 * seekerListener and then rewrites the value text, either as the number or, once setTickTexts has
 * been called, as the tick text at that progress index. A button step briefly swaps in a one-shot
 * listener so clients see it as a user seek followed by a stop. Built without attributes, no seek
 * or click listeners are attached.
 */
package com.lanvatro.sky.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatro.sky.R;
import com.lanvatro.sky.data.TranslationRepositoryKt;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class ParameterSeekerV2 extends LinearLayout {
    public TextView                    paramName;
    private TextView                    unitTextView;
    private TextView                    valueTextView;
    private IndicatorSeekBar            seekerBar;
    private ImageView                   minusButton;
    private ImageView                   plusButton;
    /**
     * Null means the value text shows the number; otherwise progress is used as an index into this
     * array.
     */
    private String[]                    tickTexts              = null;
    private ParameterSeekerV2Listener   seekerListener;
    /**
     * Installed on the bar by init; it forwards to seekerListener before updating the text, so the
     * client callback runs while the text still shows the previous value.
     */
    private ParameterSeekerV2Listener   defaultSeekerListener  = new ParameterSeekerV2Listener() {
        @Override
        public void onSeeking(SeekParams seekParams) {
            if (seekerListener != null) seekerListener.onSeeking(seekParams);
            if (tickTexts == null) {
                valueTextView.setText("" + seekParams.progress);
            } else {
                // Indexes without a bounds check, relying on setTickTexts having set the bar's
                // range to 0..length-1.
                valueTextView.setText(tickTexts[seekParams.progress]);
            }
        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            // The inherited adapter method is empty; only the forward below has an effect.
            super.onStopTrackingTouch(seekBar);
            if (seekerListener != null) seekerListener.onStopTrackingTouch(seekBar);
        }
    };

    public ParameterSeekerV2(Context context) {
        super(context);
        init(context, null);
    }

    public ParameterSeekerV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ParameterSeekerV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ParameterSeekerV2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public float getValue() {
        return seekerBar.getProgress();
    }

    public void setValue(int value) {
        seekerBar.setProgress(value);
        if (tickTexts == null) {
            valueTextView.setText("" + value);
        } else {
            // Reads the progress back from the bar rather than using the argument as the index.
            valueTextView.setText(tickTexts[seekerBar.getProgress()]);
        }
    }

    public ParameterSeekerV2Listener getSeekerListener() {
        return this.seekerListener;
    }

    public void setSeekerListener(ParameterSeekerV2Listener seekerListener) {
        this.seekerListener = seekerListener;
    }


    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.parameter_seeker_layout_v2, this);

        paramName = findViewById(R.id.parameter_name);
        unitTextView = findViewById(R.id.unit_text);
        valueTextView = findViewById(R.id.value_text);
        seekerBar = findViewById(R.id.seekBar);
        minusButton = findViewById(R.id.minusButton);
        plusButton = findViewById(R.id.plusButton);

        if (attrs == null) return;

        TypedArray array    = getContext().obtainStyledAttributes(attrs, R.styleable.ParameterSeekerV2);
        String     name     = array.getString(3);
        // A missing name shows as empty text; a present one is translated first.
        if (name == null) name = "";
        else name = TranslationRepositoryKt.translate(name);
        String unit = array.getString(4);
        int    min  = array.getInt(2, 0);
        int    max  = array.getInt(1, 1000);
        int progress = array.getInt(0, 0);
        array.recycle();

        paramName.setText(name);
        // Without a unit attribute the value text keeps its layout text until the first seek
        // change.
        if (unit != null) {
            unitTextView.setText(TranslationRepositoryKt.translate(unit));
            valueTextView.setText("" + progress);
        }

        seekerBar.setMax(max);
        seekerBar.setMin(min);
        seekerBar.setProgress(progress);
        // Without this listener neither the value text nor client callbacks would follow the bar.
        seekerBar.setOnSeekChangeListener(defaultSeekerListener);

        // One-shot listener for button steps: reports the change as user input, then restores the default listener
        ParameterSeekerV2Listener listener  = new ParameterSeekerV2Listener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Marks the step as user input so clients that filter on fromUser still react,
                // then replays seek and stop through the default listener and reinstalls it, so
                // the swap lasts for a single change.
                seekParams.fromUser = true;
                defaultSeekerListener.onSeeking(seekParams);
                defaultSeekerListener.onStopTrackingTouch(seekerBar);
                seekerBar.setOnSeekChangeListener(defaultSeekerListener);
            }
        };

        plusButton.setOnClickListener(view -> {
            float smax = seekerBar.getMax();
            float newProgress = seekerBar.getProgressFloat() + 1;
            // Steps of 1 that would leave the range are ignored, e.g. progress 5 with max 5 gives
            // 6 and nothing happens.
            if (newProgress <= smax) {
                seekerBar.setOnSeekChangeListener(listener);
                seekerBar.setProgress(newProgress);
            }
        });

        minusButton.setOnClickListener(view -> {
            float smin = seekerBar.getMin();
            float newProgress = seekerBar.getProgressFloat() - 1;
            if (newProgress >= smin) {
                seekerBar.setOnSeekChangeListener(listener);
                seekerBar.setProgress(newProgress);
            }
        });
    }

    public void setTickTexts(String[] tickTexts) {
        this.tickTexts = tickTexts;
        // The tick range becomes 0..length-1, e.g. {"Low","Mid","High"} gives max 2 and three
        // ticks, and progress 1 shows "Mid"; a null array throws here.
        float max = tickTexts.length - 1;
        seekerBar.getProgress();
        seekerBar.customTickTexts(tickTexts);
        seekerBar.setTickCount(tickTexts.length);
        seekerBar.setMin(0);
        seekerBar.setMax(max);
        // The indicator label format uses the tick text placeholder, so the bubble shows the tick
        // text instead of the number.
        seekerBar.setIndicatorTextFormat("\\${TICK_TEXT}");
    }

    /**
     * Changes only the bar's range; tickTexts and the value text are left as they are.
     */
    public void setMax(int max) {
        seekerBar.setMax(max);
    }

    public void setMin(int min) {
        seekerBar.setMin(min);
    }

    public void setUnitName(String unit) {
        unitTextView.setText(unit);
    }

    /**
     * Adapter with empty start and stop callbacks, so implementations need only supply onSeeking.
     */
    public static abstract class ParameterSeekerV2Listener implements OnSeekChangeListener {
        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

        }
    }
}
