package obvetra.application.babytime;

import obvetra.application.babytime.ui.DailyItemEditor.StartTimeView;

class BabyTimeEditFragmentStartTimeChangeListener
    implements StartTimeView.OnStartTimeChanged
{

    final BabyTimeEditFragment fragment;

    public void onChanged(long startTime)
    {
        BabyTimeEditFragment.mLastChangedTimeType = 2;
    }

    BabyTimeEditFragmentStartTimeChangeListener(BabyTimeEditFragment fragment)
    {
        this.fragment = fragment;
    }
}
