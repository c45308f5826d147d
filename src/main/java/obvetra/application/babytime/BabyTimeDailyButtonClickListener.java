package obvetra.application.babytime;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;

import org.askerov.dynamicgrid.DynamicGridView;

import obvetra.application.babytime.adapter.DailyItemReorderAdapter;
import obvetra.application.babytime.model.DailyItemButtons;

class BabyTimeDailyButtonClickListener implements AdapterView.OnItemClickListener {
    final BabyTime babyTime;

    BabyTimeDailyButtonClickListener(BabyTime babytime)
    {
        babyTime = babytime;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        DailyItemButtons.DailyItemButton dailyitembutton = (DailyItemButtons.DailyItemButton)adapterview.getAdapter().getItem(position);
        // Button 100 opens a drop-down popup with the grid of all ordered buttons
        if(dailyitembutton.buttonId == 100)
        {
            final PopupWindow popupwindow = new PopupWindow(view);
            View view1 = ((LayoutInflater)babyTime.getBaseContext().getSystemService("layout_inflater")).inflate(0x7f030045, null);
            popupwindow.setContentView(view1);
            popupwindow.setWindowLayoutMode(-1, -2);
            popupwindow.setFocusable(true);
            popupwindow.setTouchable(true);
            popupwindow.setOutsideTouchable(true);
            popupwindow.setBackgroundDrawable(new ColorDrawable());
            Button button = (Button)view1.findViewById(0x7f0e0142);
            Button button1 = (Button)view1.findViewById(0x7f0e0143);
            button.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view2)
                {
                    Intent intent = new Intent(babyTime, obvetra.application.babytime.DailyItemReorderActivity.class);
                    babyTime.startActivity(intent);
                    popupwindow.dismiss();
                }
            });
            button1.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view2)
                {
                    popupwindow.dismiss();
                }
            });
            DynamicGridView dynamicgridview = (DynamicGridView)view1.findViewById(0x7f0e007b);
            int columnCount = babyTime.getResources().getInteger(0x7f0b0006);
            DailyItemButtons.DailyItemButton adailyitembutton[] = DailyItemButtons.getOrderedButtons(babyTime.getApplicationContext());
            dynamicgridview.setAdapter(new DailyItemReorderAdapter(babyTime, new ArrayList<>(Arrays.asList(adailyitembutton)), columnCount));
            dynamicgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                public boolean onItemLongClick(AdapterView<?> adapterview1, View view2, int itemPosition, long itemId)
                {
                    DailyItemButtons.DailyItemButton dailyitembutton1 = (DailyItemButtons.DailyItemButton)adapterview1.getAdapter().getItem(itemPosition);
                    babyTime.handleDailyItemButtonLongClickEvent(dailyitembutton1.buttonId);
                    popupwindow.dismiss();
                    return true;
                }
            });
            dynamicgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapterview1, View view2, int itemPosition, long itemId)
                {
                    DailyItemButtons.DailyItemButton dailyitembutton1 = (DailyItemButtons.DailyItemButton)adapterview1.getAdapter().getItem(itemPosition);
                    babyTime.handleDailyItemButtonClickEvent(dailyitembutton1.buttonId);
                    popupwindow.dismiss();
                }
            });
            popupwindow.setAnimationStyle(0x7f0900c7);
            popupwindow.showAsDropDown(babyTime.mToolbar, 0, (int)Util.dpToPx(babyTime.getApplicationContext(), -6F));
        } else
        {
            babyTime.handleDailyItemButtonClickEvent(dailyitembutton.buttonId);
        }
    }
}
