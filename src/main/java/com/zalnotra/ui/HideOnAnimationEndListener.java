/*
 * Animator listener that hides the activity's nickname selection view once the animation it is
 * attached to ends, by setting that view to GONE.
 */
package com.zalnotra.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnAnimationEndListener extends AnimatorListenerAdapter {
   final OneToManyLeftRightActivity activity;

   HideOnAnimationEndListener(OneToManyLeftRightActivity activity) {
      this.activity = activity;
   }

   @Override public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      activity.viewHolder.selectNicknameView.setVisibility(View.GONE);
   }
}
