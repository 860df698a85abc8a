package com.pellemex.android.google_tag_manager;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the Tag Manager container holder loaded at start for the whole process.
 */
public class ContainerHolderSingleton {

    private static ContainerHolder containerHolder;

    private ContainerHolderSingleton() {

    }

    public static void setContainerHolder(ContainerHolder c) {
        containerHolder = c;
    }
}
