/*
 * Reads the device's last known position and turns it into an address with the platform Geocoder;
 * it can also ask the location providers for one fresh fix. getCurrentAddress chains a permission
 * check, a provider lookup with GPS before network, a coordinate range check and reverse
 * geocoding, and returns null if any step fails. The update path is gated by order state from
 * OrderUtil and limited to one request per minute through the shared lastUpdateTime. It sends a
 * single-shot request to each enabled provider and geocodes each fix on AppExecutors. Every
 * location entry point checks ACCESS_FINE_LOCATION and returns quietly without it.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.mobile.iroaming.bean.OrderDataBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;
import java.util.Locale;

public class LocationUtil {

    public static final Address emptyAddress = new Address(null);
    private static final String[] specialRegionNames = {
        "香港", "Hong Kong", "澳门", "Macau", "深圳市", "Shenzhen", "珠海市", "Zhuhai"
    };

    /**
     * Returns null when there is no permission, no last known fix or the coordinates are out of
     * range; otherwise it returns whatever convertToAddress yields, which may also be null.
     */
    public static Address getCurrentAddress() {
        Double[] lngLat = getLngAndLat();
        if (null == lngLat) {
            return null;
        }

        if (!isValidLngLat(lngLat)) {
            return null;
        }
        // Index 0 is longitude and index 1 latitude, the order getLngAndLat builds.
        return convertToAddress(lngLat[0], lngLat[1]);
    }

    /**
     * Returns {longitude, latitude} from a cached last-known fix only and never waits for a new
     * one, so the position can be old; its age is logged. Any exception, such as a permission
     * revoked mid-call, is logged and becomes null.
     */
    public static Double[] getLngAndLat() {
        try {
            if (ContextCompat.checkSelfPermission(BaseLib.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                VLog.i("LocationUtil", "getLngAndLat not permission");
                return null;
            } else {
                LocationManager locationManager = (LocationManager)BaseLib.getContext().getSystemService(
                    Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    boolean enable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    VLog.i("LocationUtil", "getLngAndLat gpsEnable:" + enable);
                    Location location = null;
                    if (enable) {
                        VLog.i("LocationUtil", "getLngAndLat from gps");
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                    enable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    VLog.i("LocationUtil", "getLngAndLat netEnable:" + enable);
                    // Network is consulted only when GPS is off or had no cached fix, so a GPS fix
                    // wins whenever one is present.
                    if (enable && location == null) {
                        VLog.i("LocationUtil", "getLngAndLat from net");
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }

                    if (location != null) {
                        // Age in whole seconds: a fix taken 90500 ms ago logs 90.
                        long time = ((System.currentTimeMillis() - location.getTime()) / 1000);
                        VLog.i("LocationUtil", String.format("getLngAndLat success, time age:%s秒", time));
                        return new Double[]{
                            location.getLongitude(),
                            location.getLatitude()
                        };
                    }
                    VLog.i("LocationUtil", "getLngAndLat failed");
                }
            }
        } catch (Exception e) {
            VLog.w("LocationUtil", "getLngAndLat error " + e.getMessage());
        }
        return null;
    }

    /**
     * Geocoder takes latitude first, so the arguments are swapped here, and at most one match is
     * requested. Locale.CHINA asks for address text in simplified Chinese. The result is the first
     * match, or null on an empty list or a geocoder exception.
     */
    public static Address convertToAddress(double longitude, double latitude) {
        Geocoder geocoder = new Geocoder(BaseLib.getContext(), Locale.CHINA);
        Address address = null;
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
                VLog.i("LocationUtil", String.format("Geocoder parse address %s", address != null));
                return address;
            }
        } catch (Exception e) {
            VLog.w("LocationUtil", "convertAddress error " + e.getMessage());
        }
        return address;
    }

    /**
     * Compares the ISO country code, so a null address, or one without a code, counts as outside
     * China.
     */
    public static boolean isChinaAddress(Address address) {
        if (null == address) {
            return false;
        }
        return "CN".equals(address.getCountryCode());
    }

    /**
     * Time in ms of the last accepted updateAddresses run; 0 lets the first call through.
     */
    private static long lastUpdateTime = 0;

    /**
     * Longitude must lie in [-180, 180] and latitude in [-90, 90], bounds included; for example
     * {200.0, 30.0} is rejected. Null entries or an array not of length 2 also fail.
     */
    private static boolean isValidLngLat(Double[] lngLat) {
        if (null == lngLat) {
            return false;
        }

        if (2 != lngLat.length) {
            return false;
        }

        Double lng = lngLat[0];
        if (null == lng || lng < -180.0 || lng > 180.0) {
            return false;
        }

        Double lat = lngLat[1];
        if (null == lat || lat < -90.0 || lat > 90.0) {
            return false;
        }
        return true;
    }

    /**
     * Requests fresh fixes only while OrderUtil reports an order waiting to be enabled.
     */
    public static void updateAddressIfEnabled() {
        if (OrderUtil.hasToBeEnableOrder()) {
            updateAddresses();
        }
    }

    public static void updateAddressForOrder(OrderDataBean data) {
        if (null == data) {
            return;
        }

        if (OrderUtil.isToBeEnableOrder(data)) {
            updateAddresses();
        }
    }

    private static void updateAddresses() {
        VLog.i("LocationUtil", "updateAddresses");
        try {
            if (ContextCompat.checkSelfPermission(BaseLib.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            long curTime = System.currentTimeMillis();
            // 一分钟内不重复去获取
            if (Math.abs(curTime - lastUpdateTime) < 60 * 1000) {
                VLog.i("LocationUtil", "updateAddresses abort by time interval");
                return;
            }
            // The timestamp is stored before any provider is asked, so a run that yields no fix
            // still blocks new runs for a minute. Math.abs above also blocks when the clock moved
            // back by less than a minute.
            lastUpdateTime = curTime;
            LocationManager locationManager = (LocationManager)BaseLib.getContext().getSystemService(
                Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return;
            }
            // Both providers are asked when enabled, so up to two fixes can arrive, and each is
            // geocoded separately.
            requestAddressByProvider(locationManager, LocationManager.GPS_PROVIDER);
            requestAddressByProvider(locationManager, LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            VLog.w("LocationUtil", "updateAddresses " + e.getMessage());
        }
    }

    /**
     * No permission check is done here; its caller, updateAddresses, checks ACCESS_FINE_LOCATION
     * before calling.
     */
    @SuppressLint("MissingPermission")
    private static void requestAddressByProvider(LocationManager locationManager, String provider) {
        if (locationManager == null) {
            return;
        }
        if (locationManager.isProviderEnabled(provider)) {
            VLog.i("LocationUtil", String.format("updateAddress by %s", provider));
            // A null Looper makes the callbacks arrive on the calling thread.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        VLog.i("LocationUtil", String.format("updateAddress onLocationChanged by %s",
                            location.getProvider()));
                        // Geocoding is handed to AppExecutors instead of running inside the
                        // listener callback.
                        AppExecutors.execute(new Runnable() {
                            @Override
                            public void run() {
                                LocationUtil.convertToAddress(location.getLongitude(), location.getLatitude());
                            }
                        });
                    }
                }
                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {}
                @Override
                public void onProviderEnabled(String providerName) {}
                @Override
                public void onProviderDisabled(String providerName) {}
            }, null);
        }
    }
}
