package obvetra.application.babytime;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;

import java.text.DecimalFormat;

/**
 * Custom implementation of the MarkerView.
 *
 */
public class MyMarkerView extends MarkerView {
    //整数のみ
    DecimalFormat mFormatter1 = new DecimalFormat("###");
    //小数点以下2桁まで
    DecimalFormat mFormatter2 = new DecimalFormat("###.##");

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, int dataSetIndex) {

    	//小数点以下の表示有無投下で確認
    	DecimalFormat df = new DecimalFormat();
    	df.format(e.getVal());
        if(df.isParseIntegerOnly()){
        	//整数のみの場合
        	tvContent.setText(mFormatter1.format(e.getVal()));
        }else{
        	//整数＋少数
        	tvContent.setText(mFormatter2.format(e.getVal()));
        }

    }

    @Override
    public int getXOffset() {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // this will cause the marker-view to be above the selected value
    	return -getHeight();
    }
}
