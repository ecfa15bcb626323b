/*
 * Loads the catalogue of locations and their data plans, caches it, and answers lookups over it.
 * getAllLocations and getCacheAllLocations fetch the list through RemoteConsole, store it as JSON
 * under the redtea_locations key and announce the result with a local broadcast. Lookups read that
 * key through getAllLocationsFromCache, and some overloads fall back to the bundled assets file
 * when it is empty. They then search by id, plan id, location type, continent or MCC, and the
 * grouping methods return LinkedHashMaps keyed in the order the caller passed the types.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.torleren.masterbase.core.Configurations;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.LocationsResponse;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.ContinentType;
import com.torleren.masterbase.remote.model.enums.LocationType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class LocationController {

    private static final String LOG_TAG = "LocationController";
    private Context context;
    private RemoteConsole remoteConsole;
    private CacheUtil cacheUtil;

    /**
     * Single instance created under double-checked locking; volatile makes the published reference
     * safe to read without the lock.
     */
    private static volatile LocationController locationController;

    /**
     * Only the first call's context and console are kept; later calls return the same instance and
     * ignore their arguments.
     */
    public static LocationController getInstance(@NonNull Context context,
                                                @NonNull RemoteConsole remoteConsole) {
        if (locationController == null) {
            synchronized (LocationController.class) {
                if (locationController == null) {
                    locationController = new LocationController(context, remoteConsole);
                }
            }
        }

        return locationController;
    }


    private LocationController(@NonNull Context context, @NonNull RemoteConsole remoteConsole) {
        this.context = context;
        this.remoteConsole = remoteConsole;
        this.cacheUtil = CacheUtil.getInstance(context);
    }

    /**
     * Fetches the full list remotely. A null or unsuccessful response, or one with no locations,
     * sends the failed broadcast and returns null, leaving the cached list untouched. Otherwise
     * the locations are cached before the update broadcast, so receivers reading the cache see the
     * new data.
     */
    @Nullable
    public LocationsResponse getAllLocations() {

        LocationsResponse locationsResponse = remoteConsole.loadAllLocations();
        if (locationsResponse == null || !locationsResponse.success
                || locationsResponse.getLocations() == null) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("redtea.locations_update.failed"));
            locationsResponse = null;
        } else {
            cacheUtil.put("redtea_locations", RemoteUtil.toJson(locationsResponse.getLocations()));
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("redtea.locations_update"));
        }

        return locationsResponse;
    }

    /**
     * Same flow as getAllLocations, but the data comes from RemoteConsole.loadCacheAllLocations;
     * its result is written to the same cache key and announced with the same broadcasts.
     */
    @Nullable
    public LocationsResponse getCacheAllLocations() {

        LocationsResponse locationsResponse = remoteConsole.loadCacheAllLocations();
        if (locationsResponse == null || !locationsResponse.success
                || locationsResponse.getLocations() == null) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("redtea.locations_update.failed"));
            locationsResponse = null;
        } else {
            cacheUtil.put("redtea_locations", RemoteUtil.toJson(locationsResponse.getLocations()));
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("redtea.locations_update"));
        }

        return locationsResponse;
    }

    /**
     * Cache only; this overload never reads the bundled assets file.
     */
    @Nullable
    public List<LocationModel> getAllLocationsFromCache() {
        return getAllLocationsFromCache(false);
    }

    /**
     * A cached list is returned only when it parses to a non-empty list; an empty or unparsable
     * cache falls through. Data read from assets is not written back to the cache, so the assets
     * file is read again on each such call.
     */
    @Nullable
    public List<LocationModel> getAllLocationsFromCache(boolean useAssets) {

        InputStreamReader reader = null;
        List<LocationModel> locations = null;
        String locationsStr = cacheUtil.get("redtea_locations");
        if (!TextUtils.isEmpty(locationsStr)) {
            List<LocationModel> cachedLocations = RemoteUtil.toLocationModels(locationsStr);
            if (cachedLocations != null && !cachedLocations.isEmpty()) {
                return cachedLocations;
            }
        }

        // Fall back to the bundled locations file when the cache has nothing usable
        if (useAssets) {
            try {
                reader = new InputStreamReader(context.getResources().getAssets()
                        .open(Configurations.LOCATIONS_FILE_NAME));
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line;
                // Lines are joined without separators; for JSON this only removes whitespace
                // between tokens.
                String result = "";
                while ((line = bufferedReader.readLine()) != null) {
                    result += line;
                }
                LogUtil.i(LOG_TAG, "getCachedLocations() load form assets");
                // The assets file holds a whole LocationsResponse object, whereas the cache holds
                // only the bare location list.
                LocationsResponse locationsResponse = RemoteUtil.fromJson(result, LocationsResponse.class);
                if (locationsResponse != null) {
                    locations = locationsResponse.getLocations();
                }
            } catch (Exception e) {
                // Any failure while opening, reading or parsing is logged and the method returns
                // null.
                LogUtil.e(LOG_TAG, "getCachedLocations() ", e);
            } finally {
                // Closing the InputStreamReader also closes the asset stream underneath it.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LogUtil.e(LOG_TAG, "getCachedLocations() ", e);
                    }
                }
            }
        }

        return locations;
    }

    /**
     * Searches only the cached list, with no assets fallback, and returns the first location whose
     * id equals locationId. Returns null when the cache is empty or nothing matches.
     */
    @Nullable
    public LocationModel findLocationById(int locationId) {
        List<LocationModel> locations = getAllLocationsFromCache();
        if (locations == null || locations.isEmpty()) {
            LogUtil.i(LOG_TAG, "findLocationById: cache is empty.");
            return null;
        }

        LocationModel location = null;
        for (LocationModel curLocation : locations) {
            if (locationId == curLocation.getId()) {
                location = curLocation;
                LogUtil.i(LOG_TAG, String.format(Locale.getDefault(),
                        "findLocationById[%d] succeed", curLocation.getId()));
                break;
            }
        }

        if (location == null) {
            LogUtil.i(LOG_TAG, String.format(Locale.getDefault(),
                    "findLocationById[%d] is empty", locationId));
        }
        return location;
    }

    /**
     * Same search as the one-argument overload, except that useAssets decides whether the bundled
     * file is consulted when the cache is empty.
     */
    @Nullable
    public LocationModel findLocationById(int locationId, boolean useAssets) {
        List<LocationModel> locations = getAllLocationsFromCache(useAssets);
        if (locations == null || locations.isEmpty()) {
            LogUtil.i(LOG_TAG, "findLocationById: cache is empty.");
            return null;
        }

        LocationModel location = null;
        for (LocationModel curLocation : locations) {
            if (locationId == curLocation.getId()) {
                location = curLocation;
                LogUtil.i(LOG_TAG, String.format(Locale.getDefault(),
                        "findLocationById[%d] succeed", curLocation.getId()));
                break;
            }
        }

        if (location == null) {
            LogUtil.i(LOG_TAG, String.format(Locale.getDefault(),
                    "findLocationById[%d] is empty", locationId));
        }
        return location;
    }

    /**
     * Two-step lookup: the location is found in the cache without the assets fallback, then the
     * plan inside it; null at either step yields null.
     */
    @Nullable
    public PlanModel findPlanById(int locationId, int planId) {
        LocationModel locationModel = findLocationById(locationId);
        PlanModel planModel = null;

        if (locationModel == null) {
            LogUtil.i(LOG_TAG, String.format(Locale.getDefault(),
                    "findPlanById[%d,%d] is empty", locationId, planId));
        } else {
            planModel = findPlanByIdInLocation(locationModel, planId);
        }
        return planModel;
    }

    /**
     * Returns the first plan in the location's data plan list whose id equals planId, or null when
     * none does.
     */
    @Nullable
    public PlanModel findPlanByIdInLocation(@NonNull LocationModel location, int planId) {
        List<PlanModel> planModels = location.getDataPlans();
        PlanModel resultModel = null;
        for (PlanModel curPlanModel : planModels) {
            if (planId == curPlanModel.getId()) {
                resultModel = curPlanModel;
                LogUtil.i(LOG_TAG, String.format(Locale.getDefault(),
                        "findPlanByIdInLocation[%d] succeed", planId));
                break;
            }
        }

        if (resultModel == null) {
            LogUtil.i(LOG_TAG, String.format(Locale.getDefault(),
                    "findPlanByIdInLocation[%d] is empty", planId));
        }

        return resultModel;
    }

    /**
     * Returns null when no types are given or no cached list exists; an empty cached list instead
     * yields an empty map.
     */
    @Nullable
    public LinkedHashMap<LocationType, List<LocationModel>> findLocationsByTypes(@NonNull
                                                                                         LocationType... types) {
        if (types.length == 0) {
            return null;
        }

        List<LocationModel> locations = getAllLocationsFromCache();
        if (locations == null) {
            return null;
        }

        return siftingLocationsByTypes(locations, types);
    }

    /**
     * Returns null when the cache is missing or empty. Returns an empty list when locations exist
     * but none has this type, because the sifting step pre-creates a list for every requested
     * type.
     */
    @Nullable
    public List<LocationModel> findLocationsByType(@NonNull LocationType type) {
        LinkedHashMap<LocationType, List<LocationModel>> map = findLocationsByTypes(type);
        if (map == null || map.isEmpty()) {
            return null;
        }

        return map.get(type);
    }

    /**
     * Groups locations by comparing each location's getLocationType() with each type's getValue().
     * Each location goes only into the list of the first matching type; null entries are skipped
     * and locations matching no type are dropped. Example: types (DEFAULT, MULTI) with A of type
     * DEFAULT and B of type MULTI give {DEFAULT=[A], MULTI=[B]}.
     */
    private LinkedHashMap<LocationType, List<LocationModel>> siftingLocationsByTypes(
            @NonNull List<LocationModel> locations,
            @NonNull LocationType... types) {
        LinkedHashMap<LocationType, List<LocationModel>> map = new LinkedHashMap<>();

        if (locations.isEmpty() || types.length == 0) {
            return map;
        }

        // Pre-filling every key fixes the map order to the argument order and guarantees a list,
        // possibly empty, for each type; a type passed twice keeps one key.
        for (LocationType type : types) {
            map.put(type, new ArrayList<>());
        }

        for (LocationModel location : locations) {

            if (location != null) {

                for (LocationType type : types) {
                    if (type.getValue() == location.getLocationType()) {
                        List<LocationModel> models;
                        if (!map.containsKey(type)) {
                            models = new ArrayList<>();
                            map.put(type, models);
                        }
                        models = map.get(type);
                        models.add(location);
                        break;
                    }
                }
            }

        }

        return map;
    }

    /**
     * Returns null when no types are given or no cached list exists; an empty cached list also
     * gives null, through the overload below.
     */
    @Nullable
    public LinkedHashMap<ContinentType, List<LocationModel>> findLocationsByContinentsTypes(
            @NonNull ContinentType... types) {
        if (types.length == 0) {
            return null;
        }

        List<LocationModel> locations = getAllLocationsFromCache();
        if (locations == null) {
            return null;
        }

        return findLocationsByContinentsTypes(locations, types);
    }

    @Nullable
    public LinkedHashMap<ContinentType, List<LocationModel>> findLocationsByContinentsTypes(@NonNull
                                                                                                    List<LocationModel> locations,
                                                                                            @NonNull
                                                                                                    ContinentType... types) {
        // Unlike the type-based lookup, empty input here gives null rather than an empty map.
        if (locations.isEmpty() || types.length == 0) {
            return null;
        }

        return siftingLocationsByContinentsTypes(locations, types);
    }

    /**
     * Groups each location whose getContinent() equals a type's string value into the list of the
     * first such type; null entries and locations with no match are left out.
     */
    private LinkedHashMap<ContinentType, List<LocationModel>> siftingLocationsByContinentsTypes(
            @NonNull List<LocationModel> locations, @NonNull ContinentType... types) {

        LinkedHashMap<ContinentType, List<LocationModel>> map = new LinkedHashMap<>();

        if (locations.isEmpty() || types.length == 0) {
            return map;
        }

        // Every requested continent gets a key up front, in argument order, even when no location
        // matches it.
        for (ContinentType type : types) {
            map.put(type, new ArrayList<>());
        }

        for (LocationModel location : locations) {

            if (location != null) {

                for (ContinentType type : types) {
                    if (type.getValue().equals(location.getContinent())) {
                        List<LocationModel> models;
                        if (!map.containsKey(type)) {
                            models = map.get(ContinentType.OTHER);
                            if (models == null) {
                                models = new ArrayList<>();
                                map.put(ContinentType.OTHER, models);
                            }
                        } else {
                            models = map.get(type);
                        }
                        models.add(location);
                        break;
                    }
                }
            }


        }

        return map;
    }

    /**
     * Delegates to the model; no cache lookup is made.
     */
    public boolean hasPromoPlan(@NonNull LocationModel location) {
        return location.hasPromo();
    }

    /**
     * Never returns null: an unknown MCC and a location without a name both give an empty string.
     */
    @NonNull
    public String getLocationNameByMcc(@NonNull String mcc) {
        LocationModel location = getLocationByMcc(mcc);
        String name = "";
        if (location == null) {
            name = "";
        } else {
            name = location.getName();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
        }

        return name;
    }

    /**
     * Unlike findLocationById, this lookup falls back to the bundled assets file when the cache is
     * empty.
     */
    @Nullable
    public LocationModel getLocationByMcc(@NonNull String mcc) {
        List<LocationModel> locations = getAllLocationsFromCache(true);
        if (locations == null || locations.isEmpty()) {
            LogUtil.i(LOG_TAG, "getLocationByMcc() locations is empty");
            return null;
        }

        return getLocationByMcc(locations, mcc);
    }

    /**
     * Splits each location's comma-separated MCC string and compares the parts exactly, without
     * trimming, so "100, 200" does not match "200". A DEFAULT-type match is returned at once, the
     * first in list order wins. MULTI-type matches are collected for the step below, and matches
     * of any other type are ignored.
     */
    @Nullable
    public LocationModel getLocationByMcc(@NonNull List<LocationModel> locations, @NonNull String mcc) {
        if (TextUtils.isEmpty(mcc)) {
            return null;
        }

        // One-element array that holds the running minimum MCC count during the selection below.
        final int[] pos = {0};

        List<LocationModel> models = new ArrayList<>();
        for (LocationModel location : locations) {

            if (TextUtils.isEmpty(location.getMcc())) {
                continue;
            }

            String[] mccs = location.getMcc().split(",");
            if (mccs.length == 0) {
                continue;
            }

            for (String item : mccs) {
                if (TextUtils.equals(mcc, item)) {
                    if (location.getLocationType() == LocationType.DEFAULT.getValue()) {
                        return location;
                    } else if (location.getLocationType() == LocationType.MULTI.getValue()) {
                        models.add(location);
                    }
                }
            }

        }

        // Among multi-country matches, prefer the one covering the fewest MCCs
        if (!models.isEmpty()) {
            LocationModel model = models.get(0);
            String[] mccs = model.getMcc().split(",");
            pos[0] = mccs.length;
            for (LocationModel locationModel : models) {
                String[] locationModelMccs = locationModel.getMcc().split(",");
                // The strict comparison keeps the earliest candidate on ties. Example: for "100",
                // A with "100,200,300" and B with "100,200" gives B; had both listed two MCCs, A
                // would win.
                if (pos[0] > locationModelMccs.length) {
                    model = locationModel;
                    pos[0] = locationModelMccs.length;
                }
            }

            return model;
        }

        return null;
    }

    /**
     * Uses the device's current MCC from the lite controller, checked against the cached list with
     * assets fallback.
     */
    public boolean hasSupportedLocations(@NonNull Context context) {
        String mcc = LiteEngine.getInstance().getLiteController().getCurrentMcc(context);
        return hasSupportedLocations(mcc);
    }

    /**
     * Same as the overload above, but checks the caller's list instead of the cache.
     */
    public boolean hasSupportedLocations(@NonNull Context context,
                                         @NonNull List<LocationModel> locations) {
        String mcc = LiteEngine.getInstance().getLiteController().getCurrentMcc(context);
        return hasSupportedLocations(locations, mcc);
    }

    /**
     * Loads the cached list, falling back to assets, and returns false when neither yields any
     * location.
     */
    public boolean hasSupportedLocations(@NonNull String... mcc) {
        List<LocationModel> locationModels = getAllLocationsFromCache(true);
        if (locationModels == null || locationModels.isEmpty()) {
            return false;
        }

        return hasSupportedLocations(locationModels, mcc);
    }

    /**
     * True as soon as any non-null, non-empty MCC resolves to a DEFAULT or MULTI location through
     * getLocationByMcc; false when no MCCs are given or none matches.
     */
    public boolean hasSupportedLocations(@NonNull List<LocationModel> locationModels,
                                         @NonNull String... mcc) {

        if (mcc.length == 0) {
            return false;
        }

        for (String curMcc : mcc) {

            if (curMcc != null && !curMcc.isEmpty()) {
                LocationModel model = getLocationByMcc(locationModels, curMcc);
                if (model != null) {
                    return true;
                }
            }
        }

        return false;
    }


}
