package obvetra.application.babytime;

import obvetra.application.babytime.data.DailyRecordItem;

class BabyTimeStopWatchDataListener implements StopWatchManager.OnStopWatchDataListener {
    final BabyTime babyTime;

    BabyTimeStopWatchDataListener(BabyTime activity)
    {
        babyTime = activity;
    }

    public void onGoToEdit(long rowId)
    {
        DailyRecordItem item = babyTime.prepareEventDataForDetailEdit(rowId);
        babyTime.gotoDetailPage(item);
        Util.showToast(babyTime, babyTime.getString(0x7f070441));
    }

    public DailyRecordItem onLoadData(long rowId)
    {
        return babyTime.getEventData(rowId);
    }

    public long onUpdateData(DailyRecordItem item)
    {
        long result = babyTime.updateEventByEventData(item);
        if(result > 0L)
        {
            babyTime.requestUpdatingAnimation((int)item.getRowId());
            babyTime.setPositionByRowIdIfUpdated(true);
            babyTime.updateList();
        }
        return result;
    }
}
