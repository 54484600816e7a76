// Stand-in for the FlycoBanner library (not served by the registry): base of the indicator animations.
package com.flyco.banner.anim;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimator {
    protected AnimatorSet animatorSet = new AnimatorSet();
    protected long duration = 200;

    /**
     * Fills animatorSet with the animators for the view.
     */
    public abstract void setAnimation(View view);

    public void playOn(View view) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
