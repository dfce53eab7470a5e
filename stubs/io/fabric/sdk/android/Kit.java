// Stand-in for the Fabric SDK's Kit (not on Maven Central): a service Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
