package obvetra.application.babytime;

interface Util$OnBabyInfoChangListener {

    void onChanged();
}
