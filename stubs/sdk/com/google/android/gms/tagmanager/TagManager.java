/*
 * Stand-in for Google Tag Manager v4's TagManager: play-services-tagmanager is not served here (see
 * stubs/sdk/README.md), and there is no network container to fetch. loadContainerPreferNonDefault reads the default
 * container bundled in res/raw (plain JSON, format in Container.java) and hands the ContainerHolder to the caller
 * through play-services-base's real PendingResult, whose ResultCallback runs on the main looper.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TagManager {

    private static final String TAG = "GoogleTagManager";
    private static TagManager sInstance;
    private static boolean sVerbose;

    private final Context mContext;

    private TagManager(Context context) {
        mContext = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TagManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
        sVerbose = enableVerboseLogging;
    }

    static void log(String message) {
        if (sVerbose) {
            Log.v(TAG, message);
        }
    }

    /**
     * Loads the default container of containerId from the raw resource. The result is set before this returns;
     * a file that cannot be read, is not JSON or belongs to another container id gives a holder with a failed
     * status and no container.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        ContainerLoad load = new ContainerLoad();
        Status status = Status.RESULT_SUCCESS;
        Container container = null;
        try {
            container = new Container(new JSONObject(readRaw(defaultContainerResourceId)));
            if (!containerId.equals(container.getContainerId())) {
                Log.e(TAG, "Default container resource holds " + container.getContainerId() + ", not " + containerId);
                container = null;
                status = Status.RESULT_INTERNAL_ERROR;
            }
        } catch (IOException | JSONException | RuntimeException e) {
            Log.e(TAG, "Cannot read the default container of " + containerId, e);
            container = null;
            status = Status.RESULT_INTERNAL_ERROR;
        }
        if (container != null) {
            log("Loaded default container " + containerId + " version " + container.getVersion());
        }
        load.setResult(new Holder(container, status));
        return load;
    }

    private String readRaw(int resId) throws IOException {
        InputStream in = mContext.getResources().openRawResource(resId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static class ContainerLoad extends BasePendingResult<ContainerHolder> {
        ContainerLoad() {
            super(Looper.getMainLooper());
        }

        @Override
        protected ContainerHolder createFailedResult(Status status) {
            return new Holder(null, status);
        }
    }

    private static class Holder implements ContainerHolder {
        private final Container mContainer;
        private final Status mStatus;
        private ContainerAvailableListener mListener;

        Holder(Container container, Status status) {
            mContainer = container;
            mStatus = status;
        }

        @Override
        public Container getContainer() {
            return mContainer;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        @Override
        public void setContainerAvailableListener(ContainerAvailableListener listener) {
            mListener = listener;
        }
    }
}
