package obvetra.application.babytime;

import obvetra.application.babytime.ui.DailyItemEditor.MotherMilkSpentTimeView;

class BabyTimeEditFragmentClosure3
    implements MotherMilkSpentTimeView.OnMotherMilkRecordChanged
{

    final BabyTimeEditFragment fragment;

    public void onChanged(int timeType)
    {
        BabyTimeEditFragment.mLastChangedTimeType = timeType;
    }

    BabyTimeEditFragmentClosure3(BabyTimeEditFragment fragment)
    {
        this.fragment = fragment;
    }
}
