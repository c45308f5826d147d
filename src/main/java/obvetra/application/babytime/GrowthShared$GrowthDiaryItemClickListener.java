package obvetra.application.babytime;

import android.view.View;

import obvetra.application.babytime.data.GrowthDiary;

public interface GrowthShared$GrowthDiaryItemClickListener {
    String ITEM_ACTION_LINK = "ClickLink";
    String ITEM_ACTION_MENU = "ClickMenu";
    String ITEM_ACTION_LIKES = "ClickLikes";
    String ITEM_ACTION_COMMENTS = "ClickComments";
    void itemClick(int id, View view, String action);
    // a click and a long click on an item (GrowthShared opens GrowthWithBabyDialog)
    void onItemClick(int position);
    void onLongItemClick(GrowthDiary growthDiary);
}
