/*
 * Shows the front camera's live preview on a SurfaceView. bindEvents finds the front camera once
 * and, if there is none, swaps the surface for the no-camera text. onResume opens that camera,
 * onPause releases it, and the surface callbacks set isSurfaceReady. startPreview is called from
 * both onResume and surfaceCreated but only runs once the camera is open and the surface exists,
 * so whichever of the two happens second starts the preview.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;

import java.io.IOException;

/**
 * The mirror: the front camera's preview, full screen. MainActivity shows it only once the CAMERA
 * permission is granted. The camera is held from onResume to onPause; the preview runs while the
 * surface exists.
 */
public class MirrorFragment extends BaseFragment implements SurfaceHolder.Callback {
    private View rootView;

    SurfaceView sv_mirror;
    TextView tv_mirror_no_camera;
    Camera camera;
    /**
     * -1 means no front camera was found, and onResume then never opens a camera.
     */
    int cameraId = -1;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed, so startPreview never binds the
     * camera to a surface that is gone.
     */
    boolean isSurfaceReady = false;

    Context mContext;

    public MirrorFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_mirror, container, false);
            initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        mContext = getActivity();

        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(AppController.getInstance().getKeyFromValue("k_mirror"));
        ((MainActivity) getActivity()).setVisibleBackArrow(false);

        sv_mirror = (SurfaceView) view.findViewById(R.id.sv_mirror);
        tv_mirror_no_camera = (TextView) view.findViewById(R.id.tv_mirror_no_camera);

        super.initializeComponents(view, savedInstanceState);
    }

    @Override
    public void bindEvents(View view) {
        // Registering the callback here lets a later surfaceCreated start the preview if the
        // camera is already open.
        sv_mirror.getHolder().addCallback(this);
        cameraId = getFrontCameraId();
        if (cameraId == -1) {
            sv_mirror.setVisibility(View.GONE);
            tv_mirror_no_camera.setVisibility(View.VISIBLE);
        }
        super.bindEvents(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera == null check keeps a second onResume without an onPause from opening the
        // camera twice.
        if (cameraId != -1 && camera == null) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                // The camera is in use by another app or cannot be opened.
                e.printStackTrace();
                // When opening fails, camera stays null, so the startPreview below returns at once
                // and the mirror stays blank until the next onResume.
                camera = null;
            }
            startPreview();
        }
    }

    @Override
    public void onPause() {
        if (camera != null) {
            // The camera is released on every pause, and setting it to null lets the next onResume
            // open it again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceReady = false;
        if (camera != null) {
            // Only the preview stops here; the camera itself is held until onPause.
            camera.stopPreview();
        }
    }

    /**
     * Returns the id of the first front-facing camera, or -1 when the device has none.
     */
    private int getFrontCameraId() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Walks the cameras by index and returns the first front-facing one; with no cameras the
        // loop is skipped and -1 is returned.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    private void startPreview() {
        if (camera == null || !isSurfaceReady) {
            return;
        }
        try {
            // Orientation and display are set again on every start, so the screen rotation at that
            // moment is used.
            camera.setDisplayOrientation(getDisplayOrientation());
            camera.setPreviewDisplay(sv_mirror.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The front camera's picture is already mirrored, so the rotation is turned the other way to
     * keep the preview upright for the screen's current rotation.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        int degrees = 0;
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        // Example: a sensor orientation of 270 with the screen at ROTATION_90 gives (270 + 90) %
        // 360 = 0, then (360 - 0) % 360 = 0; at ROTATION_0 it gives 270, then 90. The outer % 360
        // turns 360 into 0.
        int result = (cameraInfo.orientation + degrees) % 360;
        return (360 - result) % 360;
    }
}
