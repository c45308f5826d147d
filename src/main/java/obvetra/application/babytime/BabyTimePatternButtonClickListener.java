package obvetra.application.babytime;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.askerov.dynamicgrid.DynamicGridView;

import obvetra.application.babytime.adapter.DailyItemReorderAdapter;
import obvetra.application.babytime.model.DailyItemButtons;

class BabyTimePatternButtonClickListener implements AdapterView.OnItemClickListener {
    final BabyTime babyTime;

    BabyTimePatternButtonClickListener(BabyTime babytime)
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
            view1.findViewById(0x7f0e0140).setBackgroundResource(0x7f02003f);
            ((TextView)view1.findViewById(0x7f0e0141)).setTextColor(babyTime.getResources().getColor(0x7f0c016b));
            ((TextView)view1.findViewById(0x7f0e0142)).setTextColor(babyTime.getResources().getColor(0x7f0c016b));
            ((TextView)view1.findViewById(0x7f0e0143)).setTextColor(babyTime.getResources().getColor(0x7f0c016b));
            popupwindow.setContentView(view1);
            popupwindow.setWindowLayoutMode(-1, -2);
            popupwindow.setFocusable(true);
            popupwindow.setTouchable(true);
            popupwindow.setOutsideTouchable(true);
            popupwindow.setBackgroundDrawable(new ColorDrawable());
            Button button = (Button)view1.findViewById(0x7f0e0142);
            button.setVisibility(8);
            ((Button)view1.findViewById(0x7f0e0143)).setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view2)
                {
                    popupwindow.dismiss();
                }
            });
            DynamicGridView dynamicgridview = (DynamicGridView)view1.findViewById(0x7f0e007b);
            int columnCount = babyTime.getResources().getInteger(0x7f0b0006);
            DailyItemButtons.DailyItemButton adailyitembutton[] = DailyItemButtons.getOrderedButtons(babyTime.getApplicationContext());
            DailyItemButtons.DailyItemButton adailyitembutton1[] = adailyitembutton;
            int count = adailyitembutton1.length;
            for(int index = 0; index < count; index++)
            {
                DailyItemButtons.DailyItemButton dailyitembutton1 = adailyitembutton1[index];
                int toggleResId = babyTime.getToggleResIdForDailyButtons(dailyitembutton1.buttonId);
                if(toggleResId > 0)
                    dailyitembutton1.resIcon = toggleResId;
            }

            dynamicgridview.setAdapter(new DailyItemReorderAdapter(babyTime, new ArrayList<>(Arrays.asList(adailyitembutton)), columnCount));
            dynamicgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                public boolean onItemLongClick(AdapterView<?> adapterview1, View view2, int itemPosition, long itemId)
                {
                    adapterview1.getAdapter().getItem(itemPosition);
                    return false;
                }
            });
            dynamicgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapterview1, View view2, int itemPosition, long itemId)
                {
                    DailyItemButtons.DailyItemButton dailyitembutton1 = (DailyItemButtons.DailyItemButton)adapterview1.getAdapter().getItem(itemPosition);
                    babyTime.handleDailyItemButtonClickEventForPatternMode(dailyitembutton1.buttonId, view2, true);
                }
            });
            popupwindow.setAnimationStyle(0x7f0900c7);
            popupwindow.showAsDropDown(babyTime.mToolbar, 0, (int)Util.dpToPx(babyTime.getApplicationContext(), -6F));
        } else
        {
            babyTime.handleDailyItemButtonClickEventForPatternMode(dailyitembutton.buttonId, view, false);
        }
    }
}
