package obvetra.application.babytime;

import obvetra.application.babytime.data.DailyRecordItem;

public interface StopWatchManager$OnStopWatchDataListener {
    void onGoToEdit(long id);

    DailyRecordItem onLoadData(long id);

    long onUpdateData(DailyRecordItem dailyRecordItem);
}
