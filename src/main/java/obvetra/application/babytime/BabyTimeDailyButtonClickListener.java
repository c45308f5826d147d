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

    BabyTimeDailyButtonClickListener(BabyTime activity)
    {
        babyTime = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        DailyItemButtons.DailyItemButton item = (DailyItemButtons.DailyItemButton)parent.getAdapter().getItem(position);
        // Button 100 opens a drop-down popup with the grid of all ordered buttons
        if(item.buttonId == 100)
        {
            final PopupWindow popup = new PopupWindow(view);
            View popupView = ((LayoutInflater)babyTime.getBaseContext().getSystemService("layout_inflater")).inflate(0x7f030045, null);
            popup.setContentView(popupView);
            popup.setWindowLayoutMode(-1, -2);
            popup.setFocusable(true);
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new ColorDrawable());
            Button button = (Button)popupView.findViewById(0x7f0e0142);
            Button closeButton = (Button)popupView.findViewById(0x7f0e0143);
            button.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    Intent intent = new Intent(babyTime, obvetra.application.babytime.DailyItemReorderActivity.class);
                    babyTime.startActivity(intent);
                    popup.dismiss();
                }
            });
            closeButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    popup.dismiss();
                }
            });
            DynamicGridView grid = (DynamicGridView)popupView.findViewById(0x7f0e007b);
            int columnCount = babyTime.getResources().getInteger(0x7f0b0006);
            DailyItemButtons.DailyItemButton orderedButtons[] = DailyItemButtons.getOrderedButtons(babyTime.getApplicationContext());
            grid.setAdapter(new DailyItemReorderAdapter(babyTime, new ArrayList<>(Arrays.asList(orderedButtons)), columnCount));
            grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                public boolean onItemLongClick(AdapterView<?> adapterView, View itemView, int itemPosition, long itemId)
                {
                    DailyItemButtons.DailyItemButton gridItem = (DailyItemButtons.DailyItemButton)adapterView.getAdapter().getItem(itemPosition);
                    babyTime.handleDailyItemButtonLongClickEvent(gridItem.buttonId);
                    popup.dismiss();
                    return true;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapterView, View itemView, int itemPosition, long itemId)
                {
                    DailyItemButtons.DailyItemButton gridItem = (DailyItemButtons.DailyItemButton)adapterView.getAdapter().getItem(itemPosition);
                    babyTime.handleDailyItemButtonClickEvent(gridItem.buttonId);
                    popup.dismiss();
                }
            });
            popup.setAnimationStyle(0x7f0900c7);
            popup.showAsDropDown(babyTime.mToolbar, 0, (int)Util.dpToPx(babyTime.getApplicationContext(), -6F));
        } else
        {
            babyTime.handleDailyItemButtonClickEvent(item.buttonId);
        }
    }
}
