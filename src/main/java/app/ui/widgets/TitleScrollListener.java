/*
 * Slides the title view inside the first visible grid item sideways as the list scrolls. When the
 * title plus a 20dp margin still fits in its parent, it moves by dx as long as it stays right of
 * 0. Otherwise, when scrolling left, it keeps moving while its window position is beyond the
 * margin, and once it is not, it is pinned to the item's right edge minus the margin.
 */
package app.ui.widgets;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.media.R;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TitleScrollListener extends RecyclerView.OnScrollListener {

    private GridLayoutManager manager;
    private int padding;

    public TitleScrollListener(Context context, GridLayoutManager gridLayoutManager) {
        manager = gridLayoutManager;
        // 20dp converted to pixels with the screen density and truncated; for example, density 2.0
        // gives 40.
        padding = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
        manager.findLastCompletelyVisibleItemPosition();

        if (recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition) != null) {

            final View title = recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition).itemView.findViewById(R.id.title);
            int[] location = new int[2];
            title.getLocationInWindow(location);
            float translate = title.getX() + dx;

            if (title.getX() + title.getWidth() + padding < ((View) title.getParent()).getWidth()) {
                if (translate > 0) {
                    title.setX(translate);
                }
            } else {
                if (dx < 0 && location[0] > padding) {
                    title.setX(translate);
                } else if (dx < 0) {
                    title.setX(recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition).itemView.getWidth() - title.getWidth() - padding);
                }
            }
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
