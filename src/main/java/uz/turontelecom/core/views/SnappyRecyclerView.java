/*
 * Horizontal RecyclerView that ends each fling with an edge item centred on screen, and corrects
 * an off-centre layout when scrolling stops. fling replaces the default momentum with one
 * smoothScrollBy towards the centred position of either the last or the first visible item.
 * onScrollStateChanged applies the same correction once scrolling goes idle. Both cast the layout
 * manager to GridLayoutManager, expect visible items, and measure against the full screen width
 * rather than the view's width.
 */
package uz.turontelecom.core.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SnappyRecyclerView extends RecyclerView {
    public SnappyRecyclerView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        GridLayoutManager lm=(GridLayoutManager)getLayoutManager();
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        View     lastView     = lm.findViewByPosition(lm.findLastVisibleItemPosition());
        View     firstView    = lm.findViewByPosition(lm.findFirstVisibleItemPosition());
        // Example with screen 1080 and item width 400: lastStartPosition is 340 and
        // firstEndPosition is 740, the left and right edges of a centred item. So lastLeft is the
        // scroll that moves the last item's left edge to 340. Scrolling by -firstRight moves the
        // first item's right edge to 740; a right edge at 300 gives firstRight 440.
        int lastStartPosition = (screenWidth-lastView.getWidth())/2;
        int firstEndPosition = (screenWidth-firstView.getWidth())/2+firstView.getWidth();
        int lastLeft = lastView.getLeft() - lastStartPosition;
        int firstRight = firstEndPosition- firstView.getRight();


        // Flings slower than 1000 in either direction choose by position. They centre the first
        // item when the last item starts past mid-screen, or when the first item reaches
        // mid-screen and velocity is positive; otherwise they centre the last item.
        if(Math.abs(velocityX) < 1000){
            if(lastView.getLeft()>screenWidth/2 || (firstView.getRight()>=screenWidth/2 && velocityX>0))
                smoothScrollBy(-firstRight,0);
            else
                smoothScrollBy(lastLeft,0);
            return true;
        }
        // Faster flings choose by direction: positive velocity centres the last visible item,
        // negative centres the first. Returning true consumes the fling.
        if (velocityX > 0) {

            smoothScrollBy(lastLeft,0);
        }else{
            smoothScrollBy(-firstRight,0);
        }
        return true;
    }

    /**
     * Returns the first completely visible position, or RecyclerView.NO_POSITION (-1) when no item
     * is fully shown.
     */
    public int getFirstVisibleItemPosition()
    {
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        return linearLayoutManager.findFirstCompletelyVisibleItemPosition();
    }

    @Override public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // At idle only an off-centre layout is corrected. Once an item is centred (left 340, right
        // 740 on a 1080 screen), neither test below holds and no further scroll starts.
        if(state == RecyclerView.SCROLL_STATE_IDLE) {
            GridLayoutManager lm=(GridLayoutManager)getLayoutManager();
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            View lastView = lm.findViewByPosition(lm.findLastVisibleItemPosition());
            View firstView = lm.findViewByPosition(lm.findFirstVisibleItemPosition());
            int lastStartPosition = (screenWidth-lastView.getWidth())/2;
            int firstEndPosition = (screenWidth-firstView.getWidth())/2+firstView.getWidth();
            int lastLeft = lastView.getLeft() - lastStartPosition;
            int firstRight = firstEndPosition- firstView.getRight();



            if (lastView.getLeft()>screenWidth/2) {
                smoothScrollBy(-firstRight,0);
            } else if(firstView.getRight()<screenWidth/2) {
                smoothScrollBy(lastLeft,0);
            }
        }
    }
}
