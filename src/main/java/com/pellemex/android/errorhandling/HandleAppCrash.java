/*
 * Installs a process-wide handler that, on any uncaught exception, logs the message, opens
 * ErrorHandlerActivity with a "crash" extra in a fresh task, finishes the stored activity and ends
 * the process with status 2.
 */
package com.pellemex.android.errorhandling;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class HandleAppCrash implements Thread.UncaughtExceptionHandler {

	private final Activity myContext;
	Class<?> intentClass;

    public HandleAppCrash(Activity context,Class<?> myclass) {
		myContext = context;
        intentClass = myclass;
	}

	public static void deploy(Activity context,Class<?> myclass) {
        // Replaces whatever default handler was set before, and the previous one is not called.
        Thread.setDefaultUncaughtExceptionHandler(new HandleAppCrash(context,myclass));
	}

	public void uncaughtException(Thread t, Throwable e) {
		Log.d("devlog","err"+e.getMessage());
        Intent intent = new Intent(myContext, ErrorHandlerActivity.class);
        intent.putExtra( "crash", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        myContext.startActivity(intent);

        myContext.finish();
        System.exit( 2);
	}
}
