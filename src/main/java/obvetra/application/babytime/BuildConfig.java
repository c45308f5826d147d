package obvetra.application.babytime;

/** The build's flags that the code reads: this build is a release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
