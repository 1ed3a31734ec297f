// Stand-in for xtooltip's ClosePolicy: whether a touch inside or outside the tooltip closes it
// and whether that touch is consumed.
package it.sephiroth.android.library.xtooltip;

public final class ClosePolicy {

    /** Any touch closes the tooltip, and the touch goes no further. */
    public static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy(true, true, true);

    /**
     * Only this preset exists here, while the library also has others such as TOUCH_NONE and
     * TOUCH_INSIDE_CONSUME.
     */
    private final boolean inside;
    private final boolean outside;
    private final boolean consume;

    private ClosePolicy(boolean inside, boolean outside, boolean consume) {
        this.inside = inside;
        this.outside = outside;
        this.consume = consume;
    }

    public boolean inside() {
        return inside;
    }

    public boolean outside() {
        return outside;
    }

    public boolean consume() {
        return consume;
    }
}
