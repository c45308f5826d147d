package obvetra.application.babytime;

class GrowthBabyInfoChangedListener
    implements Util.OnBabyInfoChangListener {
    final Growth activity;

    GrowthBabyInfoChangedListener(Growth growth) {
        this.activity = growth;
    }

    public void onChanged() {
        this.activity.updateLocalBabyTimeInfo();
        this.activity.updateBabyTimeInfo(true);
        this.activity.infoSaved();
    }
}
