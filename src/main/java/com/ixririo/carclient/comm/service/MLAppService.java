/*
 * A sticky background service that doubles as the BaseView for a LocationPresenter. Every start
 * command creates the presenter once, re-runs its init and starts polling only if no subscription
 * exists yet, so repeated starts from the restart receiver never stack pollers. On destroy it
 * stops polling, drops the subscription and then lets the presenter release itself. The view
 * callbacks do nothing.
 */
package com.ixririo.carclient.comm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ixririo.carclient.comm.BaseView;
import com.ixririo.carclient.task.LocationPresenter;

import rx.Subscription;

public class MLAppService extends Service implements BaseView {

    /**
     * 任务控制逻辑
     */
    private LocationPresenter taskController;
    private Subscription subscription;
    private int startId;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        this.startId = startId;

        // The presenter is kept across repeated start commands, so its state survives restarts
        // while the process lives.
        if (taskController == null) {
            taskController = new LocationPresenter(this);
        }
        // init runs on every start, not just the first one.
        taskController.init();

        if (subscription == null) {
            subscription = taskController.startPolling(true);
        }
        // START_STICKY asks the system to recreate the service after it is killed; the restart
        // call may then pass a null intent.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(MLAppService.class.getSimpleName(), "-----------onDestroy-------");

        // Polling is stopped and the subscription released before the presenter is destroyed, so
        // no poll result reaches a torn-down presenter.
        taskController.stopPolling();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        taskController.onDestroy();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void initView(Object data) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void hideProgress() {

    }
}
