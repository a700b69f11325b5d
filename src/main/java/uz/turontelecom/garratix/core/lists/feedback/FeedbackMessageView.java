/*
 * Compound view for one feedback row. Construction inflates the row layout into this FrameLayout
 * and looks up its children. Depending on replyEnabled, it then either hides the reply button or
 * routes the button's clicks to onClick. setFeedbackReplies sets up the nested replies list as a
 * vertical list with pagination and nested scrolling turned off.
 */
package uz.turontelecom.garratix.core.lists.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import uz.turontelecom.garratix.R;
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView;

public class FeedbackMessageView extends FrameLayout implements View.OnClickListener {
    private boolean replyEnabled;
    private ResponsiveRecyclerView repliesList;
    public FeedbackMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FeedbackMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void initViews() {
        Glide.with(this);
        ImageView authorImage = findViewById(R.id.feedbackAuthorImage);
        TextView authorName = findViewById(R.id.feedbackAuthorName);
        TextView message = findViewById(R.id.feedbackMessage);
        TextView replyButton = findViewById(R.id.feedbackReplyButton);
        repliesList = findViewById(R.id.feedbackRepliesList);
        if (!replyEnabled) {
            replyButton.setVisibility(GONE);
        } else {
            replyButton.setOnClickListener(this);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor preview nothing is inflated, so none of the child lookups run.
        if (isInEditMode()) return;
        // Inflation must come before initViews, whose findViewById calls need these children;
        // otherwise replyButton is null and the visibility call throws.
        FrameLayout.inflate(context, R.layout.row_movie_card_feedbacks, this);
        initViews();
    }

    private void setFeedbackReplies(ArrayList replies) {
        repliesList.setVisibility(VISIBLE);
        repliesList.setPaginationEnable(false);
        // With nested scrolling off, the replies list takes no part in its parent's nested scroll.
        repliesList.setNestedScrollingEnabled(false);

        repliesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {

    }

    public interface FeedbackListener {

    }

    public void setListener(FeedbackListener listener) {

    }
}
