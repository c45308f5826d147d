/*
 * Orders the record buttons of the main screen, opened from the "more" popup (BabyTimeDailyButtonClickListener).
 * A tap moves a button one place forward; save keeps the order for the main grid
 * (DailyItemButtons.saveOrder) and closes the screen; default drops the saved order and shows the
 * built-in one.
 */
package obvetra.application.babytime;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.askerov.dynamicgrid.DynamicGridView;

import obvetra.application.babytime.adapter.DailyItemReorderAdapter;
import obvetra.application.babytime.model.DailyItemButtons;

public class DailyItemReorderActivity extends AppCompatActivity {

    private ArrayList<DailyItemButtons.DailyItemButton> mButtons;
    private DynamicGridView mGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_item_reorder);

        mGridView = (DynamicGridView) findViewById(R.id.dynamic_grid_of_daily_items_to_reorder);
        showButtons(DailyItemButtons.getOrderedButtons(getApplicationContext()));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    Collections.swap(mButtons, position, position - 1);
                    showButtons(mButtons.toArray(new DailyItemButtons.DailyItemButton[mButtons.size()]));
                }
            }
        });

        findViewById(R.id.btn_save_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] order = new int[mButtons.size()];
                for (int i = 0; i < order.length; i++) {
                    order[i] = mButtons.get(i).buttonId;
                }
                DailyItemButtons.saveOrder(getApplicationContext(), order);
                finish();
            }
        });
        findViewById(R.id.btn_default_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyItemButtons.removeSavedOrder(getApplicationContext());
                showButtons(DailyItemButtons.getDefaultOrderedButtons());
            }
        });
    }

    private void showButtons(DailyItemButtons.DailyItemButton[] buttons) {
        mButtons = new ArrayList<>(Arrays.asList(buttons));
        mGridView.setAdapter(new DailyItemReorderAdapter(this, mButtons, getResources().getInteger(R.integer.daily_btn_col_count)));
    }
}
