/*
 * Keeps one process-wide instance that holds the application context, the newest known Location
 * and a region list parsed on first use. startLocation either asks the activity for permission and
 * stops, or keeps the newest last known fix of the enabled providers and requests one fresh
 * update, which the listener stores when it arrives. getLongitude and getLatitude only read that
 * stored fix. getProvinceList parses the raw region resource with Gson once and caches it;
 * Province, City and District are the shapes Gson fills.
 */
package cn.com.jalteto.Manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import cc.quareren.GApplication;
import cc.quareren.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's position (last known, then one fresh fix, through the platform's location service)
 * and the province / city / district list of res/raw/region.json for the address wheels.
 */
public class LocationManager {

    private static final String TAG = "LocationManager";
    /**
     * Both permissions are requested together; holding either one is enough for startLocation to
     * go on.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static LocationManager sInstance;

    /**
     * Null until init or startLocation runs; getProvinceList then falls back to GApplication.
     */
    private Context mContext;
    private List<Province> mProvinceList;
    /**
     * Written by startLocation and by the listener on the main looper; only startLocation compares
     * fix times before replacing it.
     */
    private Location mLocation;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A fresh fix replaces the stored one without any time comparison, even if it is
            // older.
            mLocation = location;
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

    private LocationManager() {
    }

    public static synchronized LocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocationManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context keeps the long-lived singleton from holding on to the activity
        // it was given.
        mContext = context.getApplicationContext();
    }

    /**
     * Asks the activity's user for the location permission (answered with the request code in
     * onRequestPermissionsResult) when it is not granted; else takes the newest last known position
     * and asks for one fresh fix.
     */
    public void startLocation(Activity activity, int requestCode) {
        if (mContext == null) {
            init(activity);
        }
        // The request is made only when both are denied, so coarse permission alone lets the
        // lookup continue.
        if (ContextCompat.checkSelfPermission(activity, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
            // Nothing is located here; the caller has to call startLocation again once the
            // permission result comes back granted.
            return;
        }
        android.location.LocationManager service =
                (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (service == null) {
            return;
        }
        try {
            // getProviders(true) lists only enabled providers; with a GPS fix at time 1000 and a
            // network fix at 2000, the network one is kept, and either must also beat a fix stored
            // by an earlier call.
            for (String provider : service.getProviders(true)) {
                Location last = service.getLastKnownLocation(provider);
                if (last != null && (mLocation == null || last.getTime() > mLocation.getTime())) {
                    mLocation = last;
                }
            }
            String provider = null;
            // Network is preferred over GPS; when neither is enabled no update is requested and
            // only a last known fix, if any, is available.
            if (service.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                provider = android.location.LocationManager.NETWORK_PROVIDER;
            } else if (service.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                provider = android.location.LocationManager.GPS_PROVIDER;
            }
            if (provider != null) {
                // The main looper makes the listener run on the UI thread whatever thread calls
                // this; a single update delivers at most one fix.
                service.requestSingleUpdate(provider, mListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // A SecurityException can still occur if permission is withdrawn between the check
            // above and these calls.
            Log.w(TAG, "no location permission", e);
        }
    }

    /** The longitude of the last position, 0 while none is known. */
    public double getLongitude() {
        // 0 is also a real coordinate, so callers cannot tell "no fix yet" from a position on the
        // zero meridian.
        return mLocation == null ? 0 : mLocation.getLongitude();
    }

    /** The latitude of the last position, 0 while none is known. */
    public double getLatitude() {
        return mLocation == null ? 0 : mLocation.getLatitude();
    }

    /** The provinces, each with its cities and their districts, in the file's order. */
    public List<Province> getProvinceList() {
        if (mProvinceList == null) {
            Context context = mContext != null ? mContext : GApplication.getApplication();
            if (context == null) {
                // An empty list is returned but not cached, so a later call tries again.
                return new ArrayList<Province>();
            }
            InputStream in = context.getResources().openRawResource(R.raw.region);
            try {
                // Gson fills the private fields by name, so the JSON keys must be name, code,
                // cityList and districtList.
                mProvinceList = new Gson().fromJson(new InputStreamReader(in, "UTF-8"),
                        new TypeToken<List<Province>>() {
                        }.getType());
            } catch (Exception e) {
                Log.e(TAG, "region list not readable", e);
                // On a parse error the cache stays unset and the next call reads the file again.
                return new ArrayList<Province>();
            } finally {
                try {
                    // Closing in finally releases the raw resource on both paths; a failure to
                    // close is ignored.
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Every later call returns this same list instance, so callers share it.
        return mProvinceList;
    }

    public static class Province {
        private String name;
        private int code;
        private List<City> cityList;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

        public List<City> getCityList() {
            return cityList;
        }
    }

    public static class City {
        private String name;
        private int code;
        private List<District> districtList;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

        public List<District> getDistrictList() {
            return districtList;
        }
    }

    public static class District {
        private String name;
        private int code;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }
    }
}
