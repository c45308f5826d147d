// Stand-in for Fabric's Kit (crash-reporting service, not served): a kit that Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
