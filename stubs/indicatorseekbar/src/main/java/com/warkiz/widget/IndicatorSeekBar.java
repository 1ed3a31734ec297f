// Stand-in for com.warkiz IndicatorSeekBar: a plain seek bar view keeping progress, min, max,
// ticks with their texts and the indicator text format. setProgress reports the change to
// onSeeking with fromUser false; dragging along the track reports fromUser true (snapped to the
// ticks when there are more than two) between onStartTrackingTouch and onStopTrackingTouch. It
// draws a track, the tick marks, the thumb and, while touched, the indicator text. From a layout
// it reads the library's isb_min, isb_max, isb_progress and isb_ticks_count attributes by name.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {

    private static final String FORMAT_PROGRESS = "${PROGRESS}";
    private static final String FORMAT_TICK_TEXT = "${TICK_TEXT}";
    private static final int MAX_TICK_COUNT = 50;

    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    private int tickCount = 0;
    private String[] customTickTexts;
    private String indicatorTextFormat;
    private OnSeekChangeListener listener;
    private boolean touching;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 7 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        progressPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (attrs != null) {
            readAttributes(attrs);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            try {
                if ("isb_min".equals(name)) {
                    min = Float.parseFloat(value);
                } else if ("isb_max".equals(name)) {
                    max = Float.parseFloat(value);
                } else if ("isb_progress".equals(name)) {
                    progress = Float.parseFloat(value);
                } else if ("isb_ticks_count".equals(name)) {
                    tickCount = Integer.parseInt(value);
                }
            } catch (NumberFormatException | NullPointerException e) {
                // A value that is not a plain number (e.g. a resource reference) keeps the default.
            }
        }
        max = Math.max(min, max);
        progress = clamp(progress);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    /** Moves the thumb to progress (kept within min and max) and reports a change to onSeeking. */
    public synchronized void setProgress(float progress) {
        setProgress(progress, false);
    }

    public float getMin() {
        return min;
    }

    public synchronized void setMin(float min) {
        this.min = min;
        // A min above max drags max up to it here, where the library throws
        // IllegalArgumentException when max ends up smaller than min.
        max = Math.max(min, max);
        progress = clamp(progress);
        invalidate();
    }

    public float getMax() {
        return max;
    }

    public synchronized void setMax(float max) {
        // A max below min becomes min here, where the library throws IllegalArgumentException
        // instead.
        this.max = Math.max(min, max);
        progress = clamp(progress);
        invalidate();
    }

    public int getTickCount() {
        return tickCount;
    }

    /** 0 for no ticks, otherwise 2 to 50 ticks spread evenly from min to max. */
    public synchronized void setTickCount(int tickCount) {
        if (tickCount < 0 || tickCount > MAX_TICK_COUNT) {
            throw new IllegalArgumentException("the Argument: TICK COUNT must be limited between (0-"
                    + MAX_TICK_COUNT + "), Now is " + tickCount);
        }
        this.tickCount = tickCount;
        invalidate();
    }

    /** Texts shown for the ticks, first to last, in place of their values. */
    public void customTickTexts(String[] tickTexts) {
        this.customTickTexts = tickTexts;
        invalidate();
    }

    /** A text in which ${PROGRESS} and ${TICK_TEXT} are replaced to make the indicator text. */
    public void setIndicatorTextFormat(String format) {
        this.indicatorTextFormat = format;
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private void setProgress(float newProgress, boolean fromUser) {
        float clamped = clamp(newProgress);
        if (clamped == progress) {
            return;
        }
        progress = clamped;
        invalidate();
        if (listener != null) {
            listener.onSeeking(seekParams(fromUser));
        }
    }

    private SeekParams seekParams(boolean fromUser) {
        SeekParams params = new SeekParams(this);
        params.progress = getProgress();
        params.progressFloat = progress;
        params.fromUser = fromUser;
        params.thumbPosition = tickCount > 0 ? tickIndex() : -1;
        params.tickText = tickCount > 0 ? tickText(params.thumbPosition) : null;
        return params;
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private int tickIndex() {
        if (tickCount < 2 || max == min) {
            return 0;
        }
        return Math.round((progress - min) / (max - min) * (tickCount - 1));
    }

    private float tickValue(int index) {
        return tickCount < 2 ? min : min + index * (max - min) / (tickCount - 1);
    }

    private String tickText(int index) {
        if (customTickTexts != null && index < customTickTexts.length) {
            return customTickTexts[index];
        }
        return String.valueOf(Math.round(tickValue(index)));
    }

    private String indicatorText() {
        String progressText = String.valueOf(getProgress());
        if (indicatorTextFormat == null) {
            return progressText;
        }
        String tickText = tickCount > 0 ? tickText(tickIndex()) : progressText;
        return indicatorTextFormat.replace(FORMAT_PROGRESS, progressText).replace(FORMAT_TICK_TEXT, tickText);
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float thumbX() {
        float fraction = max == min ? 0f : (progress - min) / (max - min);
        return trackStart() + fraction * (trackEnd() - trackStart());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius + 2 * textPaint.getTextSize()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - getPaddingBottom() - thumbRadius - textPaint.getTextSize() / 2;
        float thumbX = thumbX();
        canvas.drawLine(trackStart(), y, trackEnd(), y, trackPaint);
        canvas.drawLine(trackStart(), y, thumbX, y, progressPaint);
        for (int i = 0; i < tickCount; i++) {
            float x = tickCount < 2 ? trackStart()
                    : trackStart() + i * (trackEnd() - trackStart()) / (tickCount - 1);
            canvas.drawCircle(x, y, thumbRadius / 3, trackPaint);
        }
        canvas.drawCircle(thumbX, y, thumbRadius, progressPaint);
        if (touching) {
            canvas.drawText(indicatorText(), thumbX, y - thumbRadius - textPaint.descent(), textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The progress at x along the track, snapped to the nearest tick when there are over two. */
    private float progressAt(float x) {
        float length = trackEnd() - trackStart();
        float fraction = length <= 0 ? 0f : Math.max(0f, Math.min(1f, (x - trackStart()) / length));
        float value = min + fraction * (max - min);
        if (tickCount > 2) {
            return tickValue(Math.round(fraction * (tickCount - 1)));
        }
        return value;
    }
}
