package obvetra.application.babytime;

import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.FileProvider;

import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * The app keeps its databases, settings and FileProvider's roots in static singletons, which outlive
 * the application of the test that made them: each test starts them afresh.
 */
final class AppSingletons {

    static void fresh() {
        for (Class<?> type : new Class<?>[]{BabyTimeDBOpenHelper.class, GrowthDBOpenHelper.class, SettingsUtil.class}) {
            Object old = ReflectionHelpers.getStaticField(type, "sInstance");
            if (old instanceof SQLiteOpenHelper) ((SQLiteOpenHelper) old).close();
            ReflectionHelpers.setStaticField(type, "sInstance", null);
        }
        ReflectionHelpers.setStaticField(GrowthStandardDBOpenHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }
}
