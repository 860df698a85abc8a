/*
 * Stand-in for Fabric's Kit: Fabric is not served here, and its service closed in 2020 (see stubs/sdk/README.md).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
