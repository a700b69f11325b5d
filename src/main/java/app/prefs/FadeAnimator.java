package app.prefs;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeAnimator {
    /**
     * from and to are alpha values, 0 being fully transparent and 1 fully opaque.
     */
    public static void fade(View view, float from, float to){
        Animation alpha = new AlphaAnimation(from, to);
        alpha.setFillAfter(true); //keeps the final alpha after the animation ends
        // Half a second; the value is in milliseconds.
        alpha.setDuration(500);
        view.startAnimation(alpha);

    }

}
