/*
 * Holds a process-wide build type and answers which of the three build constants it matches. The
 * instance is created lazily with double-checked locking on a volatile field.
 */
package net.daum.adam.common;

public final class BuildSettings {

    /* 빌드 타입 */
    public static final int DEBUG = 0;
    public static final int RELEASE = 100;
    public static final int DISTRIBUTION = 200;

    private static volatile BuildSettings instance = null;

    /**
     * Starts as DISTRIBUTION (200), so isDistribution is true until setBuildType changes it.
     */
    private int buildType = 200;

    private BuildSettings() {
    }

    public static BuildSettings getInstance() {
        if (instance == null) {
            synchronized (BuildSettings.class) {
                if (instance == null) {
                    instance = new BuildSettings();
                }
            }
        }
        return instance;
    }

    public final boolean isDebug() {
        return (buildType == DEBUG);
    }

    public final boolean isRelease() {
        return (buildType == RELEASE);
    }

    public final boolean isDistribution() {
        return (buildType == DISTRIBUTION);
    }

    public final boolean isNotDistribution() {
        return !isDistribution();
    }

    public final int getBuildType() {
        return buildType;
    }

    /**
     * Any int is accepted; a value matching none of the constants makes every check false except
     * isNotDistribution.
     */
    public final void setBuildType(int type) {
        buildType = type;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("build settings (");
        // For a value matching no constant, the result is just "build settings (" with no closing
        // text.
        if (isDebug()) {
            sb.append("Debug)");
        } else if (isRelease()) {
            sb.append("Release)");
        } else if (isDistribution()) {
            sb.append("Distribution)");
        }
        return sb.toString();
    }
}
