/*
 * Compound view that inflates a layout with a save button and a cancel button into itself, and
 * lets the hosting screen attach its own click handler to each. Every constructor runs initView,
 * so both buttons exist before either setter can be called.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import obvetra.application.babytime.R;
import obvetra.application.babytime.data.DailyRecordItem;

public class SaveView extends LinearLayout {

    private static final String TAG = "SaveView";
    private Context mContext;
    private DailyRecordItem mDailyRecordItem;

    private Button btSave;
    private Button btCancel;



    public SaveView(Context context) {
        super(context);
        initView(context);
    }

    public SaveView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    public SaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs);
        initView(context);
    }

    private void initView(Context context) {

        mContext = context;
        // XML resource 생성한 것을 inflation 하기 위해서 LayoutInflater 인스턴스를 얻는다. 실제 뷰 생성 위함
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root with attachToRoot true makes the inflated children direct
        // children of this LinearLayout, which is why the findViewById calls below find the
        // buttons.
        inflater.inflate(R.layout.view_saveview, this, true);
        btSave =  findViewById(R.id.bt_save);
        btCancel = findViewById(R.id.bt_cancel);
    }

    public void init(DailyRecordItem dailyRecordItem) {
        mDailyRecordItem = dailyRecordItem;
    }

    /**
     * A later call replaces the earlier listener, and the listener receives the clicked button as
     * its View argument.
     */
    public void setOnSaveClickListener (View.OnClickListener onClickListener) {
                btSave.setOnClickListener(onClickListener);

    }
    public void setOnCancelClickListener (View.OnClickListener onClickListener) {
        btCancel.setOnClickListener(onClickListener);

    }

}
