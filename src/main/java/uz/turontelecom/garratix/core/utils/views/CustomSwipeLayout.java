/*
 * Pull-to-refresh container styled in its constructor with a white spinner on a primary-color
 * disc, triggered only after a 400-pixel pull.
 */
package uz.turontelecom.garratix.core.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import uz.turontelecom.garratix.R;

public class CustomSwipeLayout extends SwipeRefreshLayout {
    public CustomSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyColors(context, attrs);
    }

    private void applyColors(Context context, AttributeSet attributeSet) {
        this.setColorSchemeColors(getResources().getColor(R.color.white));
        this.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.colorPrimary));
        // This distance is in raw pixels, so the physical pull needed varies with screen density.
        setDistanceToTriggerSync(400);
    }
}
