/*
 * Movie banner carousel. setSliderData gives the movies to a slider adapter on the ViewPager and
 * builds a runnable that moves to the next page eight seconds after it is scheduled, wrapping
 * after the last page. Each page selection schedules the next move, so the carousel keeps cycling
 * until setAutoScrollEnabled(false) or detaching from the window cancels it. Clicks on a movie go
 * to both the slider listener and the banner click listener.
 */
package uz.turontelecom.garratix.core.utils.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.adapters.MainAdapter;

import movies.slider.MovieSliderAdapter;

import java.util.ArrayList;

import uz.turontelecom.garratix.R;
import uz.turontelecom.garratix.core.client.models.MovieData;

public class SliderViewHome extends FrameLayout implements MovieSliderAdapter.OnMovieClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private MovieSliderAdapter adapter;
    private MovieSliderAdapter.OnMovieClickListener sliderListener;
    private MainAdapter.BannerClickListener itemClickListener;
    private Handler handler;
    private Runnable autoScrollRunnable;


    public SliderViewHome(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SliderViewHome(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // Posts the next page switch unless one is already pending.
    private void scheduleAutoScroll(int skipped) {
        // Proceeds only when the pager holds a view tagged with this position as an Integer.
        if (viewPager != null && viewPager.findViewWithTag(skipped) != null) {
            // Message 0 is an empty marker sent along with the runnable. The plain Handler ignores
            // it, but hasMessages(0) shows that a switch is pending and prevents a second post.
            if (!handler.hasMessages(0)) {
                handler.postDelayed(autoScrollRunnable, 8000L);
                handler.sendEmptyMessageDelayed(0, 8000L);
            }
        }
    }

    private void inflateViews() {
        inflate(getContext(), R.layout.slider_layout, this);
        viewPager = findViewById(R.id.sliderViewPager);
        adapter = new MovieSliderAdapter(getContext().getApplicationContext());
    }

    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) return;
        inflateViews();
        // Bound to the Looper of the thread that builds the view, so posted page switches run on
        // that thread.
        handler = new Handler();
    }

    @Override
    public void onMovieClick(MovieData movie) {
        if (sliderListener != null) {
            sliderListener.onMovieClick(movie);
        }
        if (itemClickListener != null) {
            itemClickListener.onBannerClick(movie, SliderViewHome.this);
        }
    }

    public void setAutoScrollEnabled(boolean enabled) {
        // getChildCount counts the page views the pager currently holds, not the adapter's items.
        if (enabled && viewPager.getChildCount() > 1) {
            scheduleAutoScroll(viewPager.getCurrentItem());
        } else if (!enabled && autoScrollRunnable != null && handler != null) {
            handler.removeMessages(0);
            handler.removeCallbacks(autoScrollRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScrollRunnable != null && handler != null) {
            handler.removeMessages(0);
            handler.removeCallbacks(autoScrollRunnable);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        scheduleAutoScroll(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setItemClickListener(MainAdapter.BannerClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        adapter.setItemClickListener(this.itemClickListener);
    }

    public void setSliderData(ArrayList<MovieData> movies) {
        adapter.setMovies(movies);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                handler.removeMessages(0);
                // Removing the marker first lets the onPageSelected fired by this switch schedule
                // the next one. With 3 movies, page 2 goes back to 0 and the other pages advance
                // by one.
                viewPager.setCurrentItem(viewPager.getCurrentItem() == adapter.getCount() - 1 ? 0 : viewPager.getCurrentItem() + 1, true);
            }
        };

        // setAutoScrollEnabled below repeats the request, but the pending marker keeps it to a
        // single post.
        if (movies.size() > 1) scheduleAutoScroll(viewPager.getCurrentItem());

        setAutoScrollEnabled(true);
    }

    public void setSliderListener(MovieSliderAdapter.OnMovieClickListener sliderListener) {
        this.sliderListener = sliderListener;
        // The adapter reports clicks to this view, whose onMovieClick forwards them to both
        // listeners.
        adapter.setMovieClickListener(this);
    }
}
