/*
 * Stand-in for Google Tag Manager v4's ContainerHolder (play-services-tagmanager is not served here; see
 * stubs/sdk/README.md). Handed to the app by TagManager.loadContainerPreferNonDefault through a real PendingResult.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result {

    /** The loaded container, or null when the load failed (see getStatus()). */
    Container getContainer();

    /**
     * Kept for a newer container. No newer container comes here (there is no network container), so the
     * listener is not called.
     */
    void setContainerAvailableListener(ContainerAvailableListener listener);

    interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }
}
