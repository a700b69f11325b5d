/*
 * Marquee built on a linear Scroller. startScrolling scrolls from scrollX until the end of the
 * text leaves the left edge. Once the scroller finishes, computeScroll, which runs on draw,
 * restarts from one view width off the right edge. readyToScroll blocks a second start while a
 * pass is running, and the view stays invisible until the first pass begins.
 */
package uz.turontelecom.garratix.core.utils.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

// Single-line text view that scrolls its text horizontally in an endless loop.
public class ScrollTextView extends AppCompatTextView {

    private int duration = 25000;
    private int scrollX = 0;
    private Scroller scroller;
    private boolean readyToScroll = true;

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);

        this.setSingleLine();
        this.setEllipsize(null);

        this.setVisibility(View.INVISIBLE);
    }

    public ScrollTextView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);

        this.setSingleLine();
        this.setEllipsize(null);

        this.setVisibility(View.INVISIBLE);
    }

    private int measureTextWidth() {
        TextPaint paint = this.getPaint();
        String str_val = this.getText().toString();
        Rect bounds = new Rect();
        paint.getTextBounds(str_val, 0, str_val.length(), bounds);

        int textWidth = bounds.width();
        // Text width plus view width is the length of a full pass, from entering at the right edge
        // to leaving at the left.
        return textWidth + this.getWidth();
    }

    public void startScrolling() {
        if (!readyToScroll) return;

        this.setHorizontallyScrolling(true);
        scroller = new Scroller(getContext(), new LinearInterpolator());
        this.setScroller(scroller);

        int scrollingLength = this.measureTextWidth();
        int distance = scrollingLength - (this.getWidth() + scrollX);
        // Time scales with the share of the full length travelled. With text 300 px and view 200
        // px the length is 500. The first pass from 0 covers 300 and takes 25000*300/500 = 15000
        // ms, while a restart from -200 covers 500 in 25000 ms.
        int duration = (Double.valueOf(this.duration * distance * 1.0 / scrollingLength)).intValue();

        this.setVisibility(View.VISIBLE);
        scroller.startScroll(scrollX, 0, distance, 0, duration);
        this.invalidate();

        readyToScroll = false;
    }

    public void restartScrolling() {
        scrollX = this.getWidth() * -1;
        readyToScroll = true;
        startScrolling();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null) return;

        // The check on readyToScroll means this only reacts after a pass has started.
        if (scroller.isFinished() && (!readyToScroll)) {
            restartScrolling();
        }
    }

    public int getRndDuration() {
        return duration;
    }

    public void setRndDuration(int duration) {
        this.duration = duration;
    }
}
