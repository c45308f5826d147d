package obvetra.application.babytime;

import android.support.v7.widget.RecyclerView;

import com.nineoldandroids.view.ViewHelper;

import obvetra.application.babytime.babytimescrollview.RecyclerViewListener;

class GrowthSharedHeaderScrollListener
  extends RecyclerViewListener
{
  final GrowthShared growthShared;
  
  GrowthSharedHeaderScrollListener(GrowthShared growthShared)
  {
    this.growthShared = growthShared;
  }
  
  public void onScrolled(RecyclerView recyclerView, int dx, int dy)
  {
    super.onScrolled(recyclerView, dx, dy);
    if (((this.growthShared.mToolbarOffset < this.growthShared.mToolbarHeight) && (dy > 0)) || ((this.growthShared.mToolbarOffset > 0) && (dy < 0)))
    {
      this.growthShared.mToolbarOffset += dy;
    }
    this.growthShared.clipToolbarOffset();
    ViewHelper.setTranslationY(this.growthShared.mHeader, -this.growthShared.mToolbarOffset);
  }
  
  public void onScrollStateChanged(RecyclerView recyclerView, int newState)
  {
    super.onScrollStateChanged(recyclerView, newState);
    if (getCurrScrollY() < this.growthShared.mToolbarHeight) {
      this.growthShared.showToolbar();
    }
    else
    {
      // a visible toolbar hides once pushed up more than 10, a hidden one shows again after scrolling back more than 70
      if (this.growthShared.mIsToolbarVisible)
      {
        if (!(this.growthShared.mToolbarOffset > 10.0F))
        {
          this.growthShared.showToolbar();
          return;
        }
      }
      else if (this.growthShared.mToolbarHeight - this.growthShared.mToolbarOffset > 70.0F)
      {
        this.growthShared.showToolbar();
        return;
      }
      this.growthShared.hideToolbar();
    }
  }
}
