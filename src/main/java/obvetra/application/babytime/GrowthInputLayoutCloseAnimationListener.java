package obvetra.application.babytime;

import android.view.animation.Animation;

class GrowthInputLayoutCloseAnimationListener
    implements android.view.animation.Animation.AnimationListener {
    final Growth activity;

    GrowthInputLayoutCloseAnimationListener(Growth growth) {
        this.activity = growth;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.mIsInputLayoutClosing = false;
        this.activity.inputLayout.setVisibility(4);
        this.activity.inputLayout.setFocusable(false);
        this.activity.setVisibleActionNewButton(true);
        this.activity.etHeight.setText("");
        this.activity.etWeight.setText("");
        this.activity.etHead.setText("");
        this.activity.etGrowth.setText("");
        this.activity.mImageInByte = null;
        this.activity.ivPicture.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_take_photo));
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        this.activity.mIsInputLayoutClosing = true;
    }
}
