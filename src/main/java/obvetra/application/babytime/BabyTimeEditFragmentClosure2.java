package obvetra.application.babytime;

import obvetra.application.babytime.ui.DailyItemEditor.StartTimeView;

class BabyTimeEditFragmentClosure2
    implements StartTimeView.OnStartTimeChanged
{

    final BabyTimeEditFragment fragment;

    public void onChanged(long startTime)
    {
        BabyTimeEditFragment.mLastChangedTimeType = 2;
    }

    BabyTimeEditFragmentClosure2(BabyTimeEditFragment fragment)
    {
        this.fragment = fragment;
    }
}
