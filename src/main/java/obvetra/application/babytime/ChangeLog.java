package obvetra.application.babytime;

import android.content.Context;

/**
 * The app's change log (res/xml/changelog.xml) through the ckChangeLog library; it opens the
 * library's record of the last version seen, which the first start after installing sets without
 * showing the log.
 */
public class ChangeLog extends de.cketti.library.changelog.ChangeLog {

    public ChangeLog(Context context) {
        super(context);
    }

    @Override
    public void updateVersionInPreferences() {
        super.updateVersionInPreferences();
    }
}
