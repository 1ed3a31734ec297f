/*
 * Overlay layout holding a spinner and two text lines, whose texts come from the WaitOverlay
 * styleable attributes at inflation or later from setTextLines.
 */
package com.lanvatro.sky.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatro.sky.R;

public class WaitOverlay extends RelativeLayout {
    private LoadingSpinner spinner;
    private TextView firstLine;
    private TextView secondLine;

    public WaitOverlay(Context context) {
        super(context);
        init(null);
    }

    public WaitOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WaitOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.wait_overlay_layout, this);
        spinner = findViewById(R.id.spinner);
        firstLine = findViewById(R.id.first_line);
        secondLine = findViewById(R.id.second_line);
        // With the one-argument constructor attrs is null, so no value is found; a missing
        // attribute yields null, which setText shows as empty text.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.WaitOverlay);
        String line = array.getString(0);
        firstLine.setText(line);
        line = array.getString(1);
        secondLine.setText(line);
        // Recycled only after both reads; the array must not be touched past this point.
        array.recycle();
    }

    /**
     * Replaces both lines together; passing null for either leaves that line empty.
     */
    public void setTextLines(String firstLine, String secondLine) {
        this.firstLine.setText(firstLine);
        this.secondLine.setText(secondLine);
    }
}
