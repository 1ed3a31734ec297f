// Stand-in for xtooltip's Tooltip: shows its text in a TextView (styled with the given style)
// inside a PopupWindow beside the anchor, closes on touch as its ClosePolicy says or after the
// show duration, and reports shown / hidden / failure to the callbacks. Arrow, overlay and the
// floating and fade animations are kept as settings but not drawn.
package it.sephiroth.android.library.xtooltip;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    public enum Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    /** The floating movement of a shown tooltip: its radius (px), direction and period (ms). */
    public static final class Animation {

        public static final Animation DEFAULT = new Animation(8, 0, 400);
        public static final Animation SLOW = new Animation(4, 0, 600);

        private final int radius;
        private final int direction;
        private final long duration;

        public Animation(int radius, int direction, long duration) {
            this.radius = radius;
            this.direction = direction;
            this.duration = duration;
        }

        public int getRadius() {
            return radius;
        }

        public int getDirection() {
            return direction;
        }

        public long getDuration() {
            return duration;
        }
    }

    /** Called with the tooltip when it is shown, hidden, or could not be shown. */
    public interface Callback {
        void invoke(Tooltip tooltip);
    }

    private final Context context;
    private final View anchor;
    private final int xOffset;
    private final int yOffset;
    private final CharSequence text;
    private final Integer styleId;
    private final int maxWidth;
    private final ClosePolicy closePolicy;
    private final long showDuration;

    private Callback onShown;
    private Callback onHidden;
    private Callback onFailure;
    private PopupWindow popup;

    private Tooltip(Builder builder) {
        context = builder.context;
        anchor = builder.anchor;
        xOffset = builder.xOffset;
        yOffset = builder.yOffset;
        text = builder.text;
        styleId = builder.styleId;
        maxWidth = builder.maxWidth;
        closePolicy = builder.closePolicy;
        showDuration = builder.showDuration;
    }

    public Tooltip doOnShown(Callback callback) {
        onShown = callback;
        return this;
    }

    public Tooltip doOnHidden(Callback callback) {
        onHidden = callback;
        return this;
    }

    public Tooltip doOnFailure(Callback callback) {
        onFailure = callback;
        return this;
    }

    public CharSequence getText() {
        return text;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Shows the tooltip on the gravity side of the anchor, in the window of parent; with
     * fitToScreen it is moved inside parent's visible frame. Fails when parent or the anchor is
     * not attached to a window.
     */
    public void show(View parent, Gravity gravity, boolean fitToScreen) {
        if (isShowing()) {
            return;
        }
        if (anchor == null || parent.getWindowToken() == null || anchor.getWindowToken() == null) {
            if (onFailure != null) {
                onFailure.invoke(this);
            }
            return;
        }

        TextView textView = styleId != null && styleId != 0
                ? new TextView(context, null, 0, styleId)
                : new TextView(context);
        textView.setText(text);
        if (maxWidth > 0) {
            textView.setMaxWidth(maxWidth);
        }
        int widthLimit = maxWidth > 0 ? maxWidth : parent.getWidth();
        textView.measure(widthLimit > 0
                        ? View.MeasureSpec.makeMeasureSpec(widthLimit, View.MeasureSpec.AT_MOST)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + xOffset;
        int y = location[1] + yOffset;
        switch (gravity) {
            case LEFT:
                x -= width;
                y += (anchor.getHeight() - height) / 2;
                break;
            case RIGHT:
                x += anchor.getWidth();
                y += (anchor.getHeight() - height) / 2;
                break;
            case TOP:
                x += (anchor.getWidth() - width) / 2;
                y -= height;
                break;
            case BOTTOM:
                x += (anchor.getWidth() - width) / 2;
                y += anchor.getHeight();
                break;
            default:
                x += (anchor.getWidth() - width) / 2;
                y += (anchor.getHeight() - height) / 2;
                break;
        }
        if (fitToScreen) {
            Rect frame = new Rect();
            parent.getWindowVisibleDisplayFrame(frame);
            x = Math.max(frame.left, Math.min(x, frame.right - width));
            y = Math.max(frame.top, Math.min(y, frame.bottom - height));
        }

        popup = new PopupWindow(textView, width, height, false);
        popup.setOutsideTouchable(closePolicy.outside());
        popup.setTouchInterceptor(this::onTouch);
        popup.setOnDismissListener(() -> {
            if (onHidden != null) {
                onHidden.invoke(this);
            }
        });
        popup.showAtLocation(parent, android.view.Gravity.NO_GRAVITY, x, y);
        if (showDuration > 0) {
            textView.postDelayed(this::dismiss, showDuration);
        }
        if (onShown != null) {
            onShown.invoke(this);
        }
    }

    public void dismiss() {
        if (isShowing()) {
            popup.dismiss();
        }
    }

    private boolean onTouch(View view, MotionEvent event) {
        boolean outside = event.getActionMasked() == MotionEvent.ACTION_OUTSIDE;
        if (!outside && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return closePolicy.consume();
        }
        if (outside ? closePolicy.outside() : closePolicy.inside()) {
            dismiss();
            return closePolicy.consume();
        }
        return false;
    }

    /** Collects the tooltip's settings; create() makes the tooltip. */
    public static final class Builder {

        private final Context context;
        private View anchor;
        private int xOffset;
        private int yOffset;
        /**
         * followAnchor is stored but never read, so the position is fixed when show() runs. The
         * library's tooltip moves when the anchor moves.
         */
        private boolean followAnchor;
        private CharSequence text = "";
        private Integer styleId;
        private int maxWidth;
        private boolean arrow = true;
        private Animation floatingAnimation;
        private ClosePolicy closePolicy = ClosePolicy.TOUCH_ANYWHERE_CONSUME;
        private long showDuration;
        private long fadeDuration;
        private boolean overlay = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchor(View view, int xOffset, int yOffset, boolean follow) {
            this.anchor = view;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            this.followAnchor = follow;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder styleId(Integer styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder arrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        public Builder floatingAnimation(Animation animation) {
            this.floatingAnimation = animation;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy) {
            this.closePolicy = policy;
            return this;
        }

        /** How long the tooltip stays shown, in ms; 0 keeps it until it is closed. */
        public Builder showDuration(long duration) {
            this.showDuration = duration;
            return this;
        }

        public Builder fadeDuration(long duration) {
            this.fadeDuration = duration;
            return this;
        }

        public Builder overlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public Tooltip create() {
            if (anchor == null) {
                throw new IllegalArgumentException("missing anchor");
            }
            return new Tooltip(this);
        }
    }
}
