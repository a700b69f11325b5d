/*
 * RecyclerView whose fling velocities are scaled by per-axis multipliers before the normal fling
 * runs. Both multipliers start at 1, so flings are unchanged until setVelocityX is called.
 */
package uz.turontelecom.garratix.core.lists;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyRecyclerView extends RecyclerView {
    private float velocityX = 1, velocityY = 1;
    public SpeedyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Each axis is multiplied and then truncated toward zero, so a multiplier of 0.5 turns
        // 4001 px/s into 2000.
        return super.fling((int) (velocityX * this.velocityX), (int) (velocityY * this.velocityY));
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }
}
