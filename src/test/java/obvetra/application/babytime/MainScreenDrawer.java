package obvetra.application.babytime;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The main screen's drawer, for the tests of the screens and links that it opens. */
final class MainScreenDrawer {

    /** Taps the item in the main screen's drawer and returns the activity that it starts. */
    static Intent tap(int itemId) {
        ActivityController<BabyTime> main = Robolectric.buildActivity(BabyTime.class,
                new Intent(RuntimeEnvironment.getApplication(), BabyTime.class).putExtra(IntroActivity.KEY_FROM_INTRO, true)).setup();
        ((NavigationView) main.get().findViewById(R.id.nvView)).getMenu().performIdentifierAction(itemId, 0);
        main.pause(); // leaving the main screen stops its header thread
        return shadowOf(main.get()).getNextStartedActivity();
    }
}
