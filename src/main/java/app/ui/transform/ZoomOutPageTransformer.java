package app.ui.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks pages away from the center toward this.scale, pivoting on the edge nearest the current
 * page. A scale of 1 leaves pages unscaled.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private float scale;

    public ZoomOutPageTransformer(float scale) {
        this.scale = scale;
    }

    @Override
    public void transformPage(View view, float position) {
        // The local scale hides the field, so the configured value must be read as this.scale.
        float scaleFactor1, scale;
        int pageWidth = view.getWidth();

        // Set the pivot point at the center of the view
        view.setPivotY(view.getHeight() / 2);
        // The pivot is reset on every call because the branches below move pivotX.
        view.setPivotX(pageWidth / 2);

        if (position < -1) { // [-Infinity, -1)
            scale = this.scale;
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Set the pivot point to the right edge of the view
            view.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1, 1]
            if (position < 0) { // [-1, 0)
                scaleFactor1 = 1.0f - this.scale;
                // With this.scale 0.8 and position -0.5: 0.8 + 0.5 * 0.2 = 0.9.
                scale = this.scale + (position + 1.0f) * scaleFactor1; // [this.scale ... 1.0f]
                view.setScaleX(scale);
                view.setScaleY(scale);
                // Position -0.5 gives pivotX 0.75 * pageWidth, and -1 gives the right edge.
                view.setPivotX(pageWidth * ((position * -1.0f) * 0.5f + 0.5f)); // [1.0f ... 0.5f]
            } else { // [0, 1]
                scaleFactor1 = (1.0f - position);    // [1.0f ... 0.0f]
                scale = this.scale + scaleFactor1 * (1.0f - this.scale); // [1.0f ... this.scale]
                view.setScaleX(scale);
                view.setScaleY(scale);
                // Position 0.5 gives pivotX 0.25 * pageWidth, and 1 gives the left edge.
                view.setPivotX(pageWidth * (scaleFactor1 * 0.5f)); // [0.5f ... 0.0f]
            }
        } else { // (1, +Infinity]
            // Set the pivot point to the left edge of the view
            view.setPivotX(0);
            view.setScaleX(this.scale);
            view.setScaleY(this.scale);
        }
    }
}
