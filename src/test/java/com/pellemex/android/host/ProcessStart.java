package com.pellemex.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ProviderInfo;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;
import java.util.List;

/**
 * Host setting (robolectric.properties): what Android does when it starts the app's process, before
 * Application.onCreate. It grants the install-time (normal) permissions that the manifest asks for, and creates each
 * content provider that the manifest declares (the SDKs initialise themselves there: Facebook's and Firebase's init
 * providers). Robolectric grants none and creates a provider only when its authority is first resolved. It also
 * binds the app's own services as Android does.
 */
@Implements(Instrumentation.class)
public class ProcessStart extends ShadowInstrumentation {

    /** The platform's install-time (protection level normal) permissions among those that the manifest asks for. */
    private static final List<String> NORMAL_PERMISSIONS = Arrays.asList(Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);

    private static final Thread.UncaughtExceptionHandler RUNTIME_CRASH_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @Implementation
    protected void callApplicationOnCreate(Application app) throws ReflectiveOperationException, PackageManager.NameNotFoundException {
        // the JVM hosts many processes: each starts with the runtime's crash handler, not one an earlier app deployed
        Thread.setDefaultUncaughtExceptionHandler(RUNTIME_CRASH_HANDLER);
        PackageManager packages = app.getPackageManager();
        PackageInfo info = packages.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
        for (String permission : info.requestedPermissions) {
            if (NORMAL_PERMISSIONS.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        app.onCreate();
    }

    /** Android binds a service of the app's own package by creating it on the main thread and handing its binder on. */
    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName component = intent.getComponent();
        Application app = RuntimeEnvironment.getApplication();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return super.bindService(intent, connection, flags);
        }
        Class<? extends Service> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            Service service = Robolectric.buildService(type, intent).create().get();
            connection.onServiceConnected(component, service.onBind(intent));
        });
        return true;
    }
}
