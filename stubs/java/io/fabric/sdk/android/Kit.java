/** Stand-in for Fabric's Kit (service not available here): marker base class for kits. */
package io.fabric.sdk.android;

public abstract class Kit {
}
