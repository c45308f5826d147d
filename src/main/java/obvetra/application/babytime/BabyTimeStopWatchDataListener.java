package obvetra.application.babytime;

import obvetra.application.babytime.data.DailyRecordItem;

class BabyTimeStopWatchDataListener implements StopWatchManager.OnStopWatchDataListener {
    final BabyTime babyTime;

    BabyTimeStopWatchDataListener(BabyTime babytime)
    {
        babyTime = babytime;
    }

    public void onGoToEdit(long rowId)
    {
        DailyRecordItem dailyrecorditem = babyTime.prepareEventDataForDetailEdit(rowId);
        babyTime.gotoDetailPage(dailyrecorditem);
        Util.showToast(babyTime, babyTime.getString(0x7f070441));
    }

    public DailyRecordItem onLoadData(long rowId)
    {
        return babyTime.getEventData(rowId);
    }

    public long onUpdateData(DailyRecordItem dailyrecorditem)
    {
        long result = babyTime.updateEventByEventData(dailyrecorditem);
        if(result > 0L)
        {
            babyTime.requestUpdatingAnimation((int)dailyrecorditem.getRowId());
            babyTime.setPositionByRowIdIfUpdated(true);
            babyTime.updateList();
        }
        return result;
    }
}
