/*
 * Tracks the application and its latest resumed Activity, holding the Activity only weakly. The
 * first register call registers the lifecycle callbacks. deferUntilResumed queues a task while no
 * Activity is resumed, and onActivityResumed drains that queue. State changes happen under the
 * instance lock, but queued tasks run outside it.
 */
package com.velvovik.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The application and its foreground Activity, tracked through the activity lifecycle. Tasks
 * deferred while no Activity is resumed run on the next resume.
 */
public final class ContextService implements Application.ActivityLifecycleCallbacks {

    public Application application;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private boolean resumed;
    private final ArrayList<Runnable> resumeTasks = new ArrayList<>();

    public synchronized void register(Context context) {
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
            resumed = true;
        }
        if (application == null) {
            // Only the first call registers, so repeated calls add no duplicate callbacks; the
            // cast expects getApplicationContext to return an Application.
            application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Context getContext() {
        return application;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public Context activityOrContext() {
        Activity activity = getActivity();
        return activity != null ? activity : application;
    }

    public synchronized boolean isResumed() {
        // The flag alone is not enough, because destroy or garbage collection can clear the
        // reference while resumed is still true.
        return resumed && activityRef.get() != null;
    }

    /** Keeps the task for the next resume and returns true, unless an Activity is resumed now. */
    public synchronized boolean deferUntilResumed(Runnable task) {
        if (isResumed()) return false;
        resumeTasks.add(task);
        return true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Runnable[] tasks;
        synchronized (this) {
            activityRef = new WeakReference<>(activity);
            resumed = true;
            // The queue is copied and cleared under the lock, then run outside it, so task code
            // never runs while the lock is held and cannot disturb this loop.
            tasks = resumeTasks.toArray(new Runnable[0]);
            resumeTasks.clear();
        }
        for (Runnable task : tasks) task.run();
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        // Callbacks for any Activity other than the tracked one are ignored.
        if (activityRef.get() == activity) resumed = false;
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        if (activityRef.get() == activity) activityRef = new WeakReference<>(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
