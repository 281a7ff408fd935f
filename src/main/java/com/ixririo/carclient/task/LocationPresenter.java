package com.ixririo.carclient.task;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.comm.BasePresenter;
import com.ixririo.carclient.comm.BaseView;
import com.ixririo.carclient.comm.http.ApiClient;
import com.ixririo.carclient.comm.http.ApiSubscriber;
import com.ixririo.carclient.comm.http.CommData;
import com.ixririo.carclient.comm.utils.PermissionUtils;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Background location task of MLAppService: keeps the system location providers running and, on
 * every tick, uploads the newest known position of the logged-in driver (home/saveLocation).
 */
public class LocationPresenter implements BasePresenter {

    private static final String TAG = "LocationPresenter";
    /**
     * Seconds between two uploads; also the providers' minimum update interval.
     */
    static final long PERIOD_SECONDS = 60;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private BaseView view;
    private LocationManager locationManager;
    private Subscription pollSubscription;
    private boolean listening;
    /**
     * Updates only keep the providers' last known positions fresh; the poll reads those.
     */
    private final LocationListener updatesListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationPresenter(BaseView view) {
        this.view = view;
    }

    private static Context context() {
        return MaLiApplication.getAppContext();
    }

    private static boolean hasPermission() {
        return !PermissionUtils.lacksPermission(context(), Manifest.permission.ACCESS_FINE_LOCATION)
                || !PermissionUtils.lacksPermission(context(), Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Starts location updates on the enabled providers. May be called again: it only does the
     * work that is still missing (e.g. once the permission has been granted).
     */
    @SuppressLint("MissingPermission")
    public void init() {
        if (locationManager == null) {
            locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        }
        if (listening || locationManager == null || !hasPermission()) {
            return;
        }
        for (String provider : PROVIDERS) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, PERIOD_SECONDS * 1000, 0,
                            updatesListener, Looper.getMainLooper());
                    listening = true;
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot listen to " + provider, e);
            }
        }
    }

    /**
     * Uploads the position every PERIOD_SECONDS on the main thread.
     *
     * @param immediately true to make the first upload right away, false to wait one period
     */
    public Subscription startPolling(boolean immediately) {
        stopPolling();
        pollSubscription = Observable.interval(immediately ? 0 : PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        uploadLocation();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e(TAG, "polling stopped", e);
                    }
                });
        return pollSubscription;
    }

    public void stopPolling() {
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
            pollSubscription = null;
        }
    }

    /**
     * Skipped while nobody is logged in (the request needs the user's token) or no position is
     * known.
     */
    void uploadLocation() {
        if (!UserPrefsUtils.isLoggedIn(context())) {
            return;
        }
        init();
        Location location = lastKnownLocation();
        if (location == null) {
            Log.i(TAG, "no known location");
            return;
        }
        ApiClient client = ApiClient.getInstance();
        client.execute(client.submitForm(location.getLatitude(), location.getLongitude()),
                new ApiSubscriber<CommData>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "upload failed", e);
                    }
                });
    }

    /**
     * The newest last-known position over the providers, or null.
     */
    @SuppressLint("MissingPermission")
    Location lastKnownLocation() {
        if (locationManager == null || !hasPermission()) {
            return null;
        }
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot read " + provider, e);
            }
        }
        return best;
    }

    @Override
    public void onDestroy() {
        stopPolling();
        if (locationManager != null && listening) {
            locationManager.removeUpdates(updatesListener);
        }
        listening = false;
        view = null;
    }
}
