package obvetra.application.babytime;

import obvetra.application.babytime.ui.DailyItemEditor.MotherMilkSpentTimeView;

class BabyTimeEditFragmentMotherMilkTimeChangeListener
    implements MotherMilkSpentTimeView.OnMotherMilkRecordChanged
{

    final BabyTimeEditFragment fragment;

    public void onChanged(int timeType)
    {
        BabyTimeEditFragment.mLastChangedTimeType = timeType;
    }

    BabyTimeEditFragmentMotherMilkTimeChangeListener(BabyTimeEditFragment fragment)
    {
        this.fragment = fragment;
    }
}
