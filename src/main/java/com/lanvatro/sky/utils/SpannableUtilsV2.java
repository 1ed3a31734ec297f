/*
 * Builds styled text through a fluent chain over one SpannableString: take wraps the text, each
 * make method attaches a span and returns the same builder, and get or applyOn ends the chain.
 * Text-based variants mark the first occurrence of the given substring found by indexOf; if it is
 * absent the span is skipped and only a stack trace is printed. Position-based variants span from
 * startChar to startChar plus txtLength.
 */
package com.lanvatro.sky.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class SpannableUtilsV2 {

    /**
     * Shared by every call in the chain; spans accumulate on it, and get returns this same object.
     */
    private SpannableString sp;

    private SpannableUtilsV2(SpannableString sp) {
        this.sp = sp;
    }

    public static SpannableUtilsV2 take(String orgnlStr) {
        return new SpannableUtilsV2(new SpannableString(orgnlStr));
    }

    public SpannableUtilsV2 makeClickableSpan(String hyperLinkTxt, ClickableSpan clickableSpan) {
        try {
            // Both index helpers find the same first occurrence, so for "Read the terms" and
            // "terms" the span covers 9 to 14.
            sp.setSpan(clickableSpan, indexOfStartSubString(sp.toString(), hyperLinkTxt),
                    indexOfEndSubString(sp.toString(), hyperLinkTxt),
                    0);
        } catch (FindingCharIndexFailedException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SpannableUtilsV2 makeBulletPointSpan(String txt, int gapWidth, int color) {
        try {
            sp.setSpan(new BulletSpan(gapWidth, color), indexOfStartSubString(sp.toString(), txt),
                    indexOfEndSubString(sp.toString(), txt), 0);
        } catch (FindingCharIndexFailedException e) {
            e.printStackTrace();
        }


        return this;
    }

    public SpannableUtilsV2 makeClickableSpan(int startChar, int txtLength, ClickableSpan clickableSpan) {
        // Nothing is caught here, so a range outside the text makes setSpan throw
        // IndexOutOfBoundsException to the caller.
        sp.setSpan(clickableSpan, startChar, startChar + txtLength, 0);
        return this;
    }

    public SpannableUtilsV2 makeUnderline(String txt) {
        try {
            sp.setSpan(new UnderlineSpan(), indexOfStartSubString(sp.toString(), txt),
                    indexOfEndSubString(sp.toString(), txt), 0);
        } catch (FindingCharIndexFailedException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SpannableUtilsV2 makeBold(String txt) {
        try {
            sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                    indexOfStartSubString(sp.toString(), txt),
                    indexOfEndSubString(sp.toString(), txt), 0);
        } catch (FindingCharIndexFailedException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SpannableUtilsV2 makeBold(int startChar, int txtLength) {
        sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startChar,
                startChar + txtLength, 0);
        return this;
    }

    public SpannableUtilsV2 makeColor(String txt, int color) {
        try {
            sp.setSpan(new ForegroundColorSpan(color), indexOfStartSubString(sp.toString(), txt),
                    indexOfEndSubString(sp.toString(), txt), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    public SpannableUtilsV2 makeColor(int startChar, int txtLength, int color) {
        try {
            // Unlike the position-based makeClickableSpan and makeBold, a bad range is caught and
            // printed here.
            sp.setSpan(new ForegroundColorSpan(color), startChar,
                    startChar + txtLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public SpannableUtilsV2 makeBackgroundColor(int startChar, int txtLength, int color) {
        try {
            sp.setSpan(new BackgroundColorSpan(color), startChar,
                    startChar + txtLength, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public SpannableString get() {
        return sp;
    }

    public void applyOn(TextView txtViewHyperText) {
        txtViewHyperText.setText(sp);
        // LinkMovementMethod makes the TextView pass taps to ClickableSpans; without it clickable
        // spans do not respond.
        txtViewHyperText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private int indexOfStartSubString(String fullString, String subString) throws FindingCharIndexFailedException {
        // An empty subString is found at 0, giving an empty span at the start.
        int index = fullString.indexOf(subString);
        if (index == -1)
            throw new FindingCharIndexFailedException();
        return index;
    }

    private int indexOfEndSubString(String fullString, String subString) throws FindingCharIndexFailedException {
        int index = fullString.indexOf(subString);
        if (index == -1)
            throw new FindingCharIndexFailedException();
        // The end is exclusive: the start plus the substring length.
        return index + subString.length();
    }

    /**
     * Signals that the substring is absent; the make methods catch it instead of passing it on.
     */
    public class FindingCharIndexFailedException extends Exception {
    }
}
