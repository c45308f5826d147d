package obvetra.application.babytime;

import obvetra.application.babytime.ui.DailyItemEditor.MotherMilkSpentTimeView;

class BabyTimeEditFragmentMotherMilkPumpTimeChangeListener
    implements MotherMilkSpentTimeView.OnMotherMilkRecordChanged
{

    final BabyTimeEditFragment fragment;

    public void onChanged(int timeType)
    {
        BabyTimeEditFragment.mLastChangedTimeType = timeType;
    }

    BabyTimeEditFragmentMotherMilkPumpTimeChangeListener(BabyTimeEditFragment fragment)
    {
        this.fragment = fragment;
    }
}
