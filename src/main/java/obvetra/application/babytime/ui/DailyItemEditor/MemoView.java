/*
 * Compound editor row that inflates a single memo field into itself, loads it from a
 * DailyRecordItem in init, and returns either its text or the field itself. Every constructor runs
 * initView, so etMemo is set before any other method is called.
 */
package obvetra.application.babytime.ui.DailyItemEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import obvetra.application.babytime.R;
import obvetra.application.babytime.data.DailyRecordItem;

public class MemoView extends LinearLayout {

    private static final String TAG = "MemoView";
    private Context mContext;
    private EditText etMemo;

    public MemoView(Context context) {
        super(context);
        initView(context);
    }

    public MemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MemoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mContext  = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.record_editor_memo, this, true);

        etMemo = (EditText)findViewById(R.id.et_memo);
    }

    /**
     * The item must be non-null, and calling init again overwrites anything the user has typed.
     */
    public void init(DailyRecordItem item){
        etMemo.setText(item.getMemo());
    }

    public String getMemo(){
        // Returns a String snapshot of the field's current text, which is empty when the field is
        // blank.
        return etMemo.getText().toString();
    }

    public EditText getEditText(){
        return etMemo;
    }


}
