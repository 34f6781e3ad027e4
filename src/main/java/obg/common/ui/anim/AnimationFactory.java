/*
 * Builds an upward fading slide for a view and starts it at once. The animation is returned so the
 * caller can attach listeners or cancel it.
 */
package obg.common.ui.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
    /**
     * Starts fading view out while it moves up by its height.
     */
    public Animation createFadeUpAnimation(View view, int duration) {
        // true makes the fade and the slide share one interpolator, so they stay in step.
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(new AlphaAnimation(1f, 0f));
        // The distance is the view's current height, so a view not yet laid out has height 0 and
        // only fades. A view 120 pixels tall ends 120 pixels up.
        animation.addAnimation(new TranslateAnimation(0, 0, 0, -view.getHeight()));
        animation.setDuration(duration);
        // Fill-after keeps the faded, moved drawing once the animation ends. The view's layout
        // position and touch area do not change.
        animation.setFillAfter(true);
        view.startAnimation(animation);
        return animation;
    }
}
