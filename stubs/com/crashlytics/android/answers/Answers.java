// Stand-in for Answers (analytics kit of the crash-reporting service, not served): a kit that reports nowhere.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
