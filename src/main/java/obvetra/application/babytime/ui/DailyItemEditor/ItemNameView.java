/*
 * Compound editor row that inflates a name field, a type label and an add-alarm button into
 * itself, then fills them from a DailyRecordItem in init. Each constructor runs initView, so the
 * field and button references exist before init, getItemName, getEditText or setOnAddAlarm are
 * called. The item's type string chosen in init decides the label text, the name hint and whether
 * the alarm button is shown.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import obvetra.application.babytime.R;
import obvetra.application.babytime.data.DailyRecordItem;

public class ItemNameView extends LinearLayout {

    private static final String TAG = "ItemNameView";

    private Context mContext;
    private EditText etItemName;
    private Button btAddAlarm;

    public ItemNameView(Context context) {
        super(context);
        initView(context);
    }

    public ItemNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mContext  = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated views as children of this layout, which is why the
        // findViewById lookups that follow search this view.
        inflater.inflate(R.layout.record_editor_item_name, this, true);

        etItemName = (EditText)findViewById(R.id.et_item_name);
        btAddAlarm = (Button)findViewById(R.id.bt_add_alarm);
    }

    /**
     * The item must be non-null, and so must its type, because a Java switch on a null String
     * throws NullPointerException.
     */
    public void init(DailyRecordItem item){
        etItemName.setText(item.getItemName());

        TextView typeText = (TextView)findViewById(R.id.type_text);
        // This is the same button as btAddAlarm, looked up again by id.
        View addAlarmUI = findViewById(R.id.bt_add_alarm);

        switch (item.getType()){
            // "이유식" (baby food)
            case "\uc774\uc720\uc2dd":
                typeText.setText(R.string.label_feeding);
                addAlarmUI.setVisibility(VISIBLE);
                etItemName.setHint(R.string.item_name_milk);
                break;
            // "기타" (others)
            case "\uae30\ud0c0":
                typeText.setText(R.string.label_others);
                addAlarmUI.setVisibility(VISIBLE);
                etItemName.setHint(R.string.item_name_others);
                break;

            // An unrecognised type hides the alarm button but sets no hint, so the field keeps
            // whatever hint it already had.
            default:
                typeText.setText("???");
                addAlarmUI.setVisibility(GONE);
                break;
        }
    }

    public String getItemName(){
        return etItemName.getText().toString();
    }

    public EditText getEditText(){
        return etItemName;
    }

    public void setOnAddAlarm(View.OnClickListener listener){
        btAddAlarm.setOnClickListener(listener);
    }
}
