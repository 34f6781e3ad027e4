/*
 * Measures the view's natural height once at construction, then each frame sets its layout height
 * between 0 and that value and requests a layout.
 */
package obg.common.ui.anim;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from no height to its measured height (EXPAND) or shrinks it until it is gone
 * (COLLAPSE).
 */
public class ExpandCollapseAnimation extends Animation {
    public static final int EXPAND = 0;
    public static final int COLLAPSE = 1;

    private final View view;
    private final int type;
    private final int height;

    public ExpandCollapseAnimation(Activity activity, View view, int duration, int type) {
        this.view = view;
        this.type = type;
        // Measuring at most the window width with an unlimited height gives the height the content
        // needs at that width.
        view.measure(View.MeasureSpec.makeMeasureSpec(activity.getWindow().getDecorView().getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.UNSPECIFIED);
        this.height = view.getMeasuredHeight();
        setDuration(duration);
        if (type == EXPAND) {
            // Zeroing the height and showing the view here makes it appear collapsed even before
            // the animation starts.
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float shown = type == EXPAND ? interpolatedTime : 1 - interpolatedTime;
        // On the last frame EXPAND uses the exact measured height instead of the product. Example,
        // with a height of 200: EXPAND at 0.5 gives 100, and COLLAPSE at 0.25 gives (int)(200 *
        // 0.75) = 150. After EXPAND the height stays a fixed pixel value.
        view.getLayoutParams().height = interpolatedTime == 1 && type == EXPAND ? height : (int) (height * shown);
        // COLLAPSE ends with height 0 and the view gone, so it takes no space in its parent.
        if (type == COLLAPSE && interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        }
        view.requestLayout();
    }
}
