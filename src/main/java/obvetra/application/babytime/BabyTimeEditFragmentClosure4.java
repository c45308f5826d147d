package obvetra.application.babytime;

import obvetra.application.babytime.ui.DailyItemEditor.MotherMilkSpentTimeView;

class BabyTimeEditFragmentClosure4
    implements MotherMilkSpentTimeView.OnMotherMilkRecordChanged
{

    final BabyTimeEditFragment fragment;

    public void onChanged(int timeType)
    {
        BabyTimeEditFragment.mLastChangedTimeType = timeType;
    }

    BabyTimeEditFragmentClosure4(BabyTimeEditFragment fragment)
    {
        this.fragment = fragment;
    }
}
