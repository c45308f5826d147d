package obvetra.application.babytime;

class GrowthClosure30
    implements Util.OnBabyInfoChangListener {
    final Growth activity;

    GrowthClosure30(Growth growth) {
        this.activity = growth;
    }

    public void onChanged() {
        this.activity.updateLocalBabyTimeInfo();
        this.activity.updateBabyTimeInfo(true);
        this.activity.infoSaved();
    }
}
