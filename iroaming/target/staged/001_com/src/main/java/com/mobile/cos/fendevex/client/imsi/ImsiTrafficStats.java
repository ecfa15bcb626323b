package com.mobile.cos.fendevex.client.imsi;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Parcelable bag of typed values under the PROFILE_* keys. Getters convert on read, so a stored
 * type and a read type may differ.
 */
public class ImsiTrafficStats implements Parcelable {

    public static final int PLAN_TYPE_DAY = 1;
    public static final int PLAN_TYPE_DATA = 2;
    public static final int PLAN_TYPE_DIRECTED = 3;

    private static final String LOG_TAG = "ImsiTrafficStats";
    private static final String PROFILE_IMSI = "PROFILE_IMSI";
    private static final String PROFILE_PLAN_TYPE = "PROFILE_PLAN_TYPE";
    private static final String PROFILE_WEIGHT = "PROFILE_WEIGHT";
    private static final String PROFILE_QUOTA = "PROFILE_QUOTA";
    private static final String PROFILE_USAGE = "PROFILE_USAGE";
    private static final String PROFILE_START_TIME = "PROFILE_START_TIME";
    private static final String PROFILE_OVERRIDE_USAGE = "PROFILE_OVERRIDE_USAGE";
    private static final String PROFILE_OVERRIDE_START_TIME = "PROFILE_OVERRIDE_START_TIME";
    private static final String PROFILE_FORBID_PACKAGE = "PROFILE_FORBID_PACKAGE";
    private static final String PROFILE_PERMIT_PACKAGE = "PROFILE_PERMIT_PACKAGE";

    private HashMap<String, Object> mValues;

    /**
     * Creates an empty set of values using the default initial size
     */
    public ImsiTrafficStats() {
        mValues = new HashMap<>();
    }

    /**
     * Seeds the IMSI and defaults the plan type to PLAN_TYPE_DAY; later putPlanType calls replace
     * it.
     */
    public ImsiTrafficStats(@NonNull String imsi) {
        this();
        putImsi(imsi).putPlanType(PLAN_TYPE_DAY);
    }

    /**
     * Creates a set of values copied from the given set
     *
     * @param from the values to copy
     */
    public ImsiTrafficStats(@NonNull ImsiTrafficStats from) {
        this();
        // Shallow copy: mutable values such as byte[] or ArrayList are shared with the source.
        mValues = new HashMap<>(from.mValues);
    }

    /**
     * Adopts the map without copying. CREATOR passes a freshly read map here.
     */
    private ImsiTrafficStats(@NonNull HashMap<String, Object> rawValues) {
        this();
        mValues = rawValues;
    }

    /**
     * Returns the number of values.
     *
     * @return the number of values
     */
    public int size() {
        return mValues.size();
    }

    /**
     * Remove all values.
     */
    public void clear() {
        mValues.clear();
    }

    /**
     * Returns true if this object has a value for the given key.
     *
     * @param key the key to check for
     * @return true if the key exists, false otherwise
     */
    public boolean containsKey(@NonNull String key) {
        return mValues.containsKey(key);
    }

    /**
     * Gets a value.
     *
     * @param key the value to get
     * @return the data for the key
     */
    @Nullable
    public Object get(@NonNull String key) {
        return mValues.get(key);
    }

    /**
     * Gets a value and converts it to a String.
     *
     * @param key the value to get
     * @return the String for the value
     */
    @Nullable
    public String getAsString(@NonNull String key) {
        Object value = mValues.get(key);
        return value != null ? value.toString() : null;
    }

    /**
     * Gets a value and converts it to a Long.
     *
     * @param key the value to get
     * @return the Long value, or null if the value is missing or cannot be converted
     */
    @Nullable
    public Long getAsLong(@NonNull String key) {
        Object value = mValues.get(key);
        try {
            // Narrows any Number, so a Double 3.9 reads as 3. A CharSequence such as "12" is
            // parsed instead, and other types give null.
            return value != null ? ((Number) value).longValue() : null;
        } catch (ClassCastException e) {
            if (value instanceof CharSequence) {
                try {
                    return Long.valueOf(value.toString());
                } catch (NumberFormatException nfe) {
                    VLog.e(LOG_TAG, "Cannot parse Long value for " + value + " at key " + key);
                    return null;
                }
            } else {
                VLog.e(LOG_TAG, "Cannot cast value for " + key + " to a Long: " + value, e);
                return null;
            }
        }
    }

    /**
     * Gets a value and converts it to an Integer.
     *
     * @param key the value to get
     * @return the Integer value, or null if the value is missing or cannot be converted
     */
    @Nullable
    public Integer getAsInteger(@NonNull String key) {
        Object value = mValues.get(key);
        try {
            // longValue narrowing keeps the low 32 bits: Long 4294967297 reads as 1.
            return value != null ? ((Number) value).intValue() : null;
        } catch (ClassCastException e) {
            if (value instanceof CharSequence) {
                try {
                    return Integer.valueOf(value.toString());
                } catch (NumberFormatException nfe) {
                    VLog.e(LOG_TAG, "Cannot parse Integer value for " + value + " at key " + key);
                    return null;
                }
            } else {
                VLog.e(LOG_TAG, "Cannot cast value for " + key + " to a Integer: " + value, e);
                return null;
            }
        }
    }

    /**
     * Gets a value and converts it to a Short.
     *
     * @param key the value to get
     * @return the Short value, or null if the value is missing or cannot be converted
     */
    @Nullable
    public Short getAsShort(@NonNull String key) {
        Object value = mValues.get(key);
        try {
            // Keeps the low 16 bits: Integer 70000 reads as 4464.
            return value != null ? ((Number) value).shortValue() : null;
        } catch (ClassCastException e) {
            if (value instanceof CharSequence) {
                try {
                    return Short.valueOf(value.toString());
                } catch (NumberFormatException nfe) {
                    VLog.e(LOG_TAG, "Cannot parse Short value for " + value + " at key " + key);
                    return null;
                }
            } else {
                VLog.e(LOG_TAG, "Cannot cast value for " + key + " to a Short: " + value, e);
                return null;
            }
        }
    }

    /**
     * Gets a value and converts it to a Byte.
     *
     * @param key the value to get
     * @return the Byte value, or null if the value is missing or cannot be converted
     */
    @Nullable
    public Byte getAsByte(@NonNull String key) {
        Object value = mValues.get(key);
        try {
            // Keeps the low 8 bits: Integer 200 reads as -56.
            return value != null ? ((Number) value).byteValue() : null;
        } catch (ClassCastException e) {
            if (value instanceof CharSequence) {
                try {
                    return Byte.valueOf(value.toString());
                } catch (NumberFormatException nfe) {
                    VLog.e(LOG_TAG, "Cannot parse Byte value for " + value + " at key " + key);
                    return null;
                }
            } else {
                VLog.e(LOG_TAG, "Cannot cast value for " + key + " to a Byte: " + value, e);
                return null;
            }
        }
    }

    /**
     * Gets a value and converts it to a Double.
     *
     * @param key the value to get
     * @return the Double value, or null if the value is missing or cannot be converted
     */
    @Nullable
    public Double getAsDouble(@NonNull String key) {
        Object value = mValues.get(key);
        try {
            return value != null ? ((Number) value).doubleValue() : null;
        } catch (ClassCastException e) {
            if (value instanceof CharSequence) {
                try {
                    return Double.valueOf(value.toString());
                } catch (NumberFormatException nfe) {
                    VLog.e(LOG_TAG, "Cannot parse Double value for " + value + " at key " + key);
                    return null;
                }
            } else {
                VLog.e(LOG_TAG, "Cannot cast value for " + key + " to a Double: " + value, e);
                return null;
            }
        }
    }

    /**
     * Gets a value and converts it to a Float.
     *
     * @param key the value to get
     * @return the Float value, or null if the value is missing or cannot be converted
     */
    @Nullable
    public Float getAsFloat(@NonNull String key) {
        Object value = mValues.get(key);
        try {
            // Float keeps about 7 significant digits, so a large Long loses precision here.
            return value != null ? ((Number) value).floatValue() : null;
        } catch (ClassCastException e) {
            if (value instanceof CharSequence) {
                try {
                    return Float.valueOf(value.toString());
                } catch (NumberFormatException nfe) {
                    VLog.e(LOG_TAG, "Cannot parse Float value for " + value + " at key " + key);
                    return null;
                }
            } else {
                VLog.e(LOG_TAG, "Cannot cast value for " + key + " to a Float: " + value, e);
                return null;
            }
        }
    }

    /**
     * Gets a value and converts it to a Boolean.
     *
     * @param key the value to get
     * @return the Boolean value, or null if the value is missing or cannot be converted
     */
    @Nullable
    public Boolean getAsBoolean(@NonNull String key) {
        Object value = mValues.get(key);
        try {
            // The cast of a missing key yields null without reaching the catch.
            return (Boolean) value;
        } catch (ClassCastException e) {
            if (value instanceof CharSequence) {
                // Only "true", in any case, gives true; "1" or "yes" give false.
                return Boolean.valueOf(value.toString());
            } else if (value instanceof Number) {
                // Goes through intValue, so 0.5 and Long 4294967296 both read as false.
                return ((Number) value).intValue() != 0;
            } else {
                VLog.e(LOG_TAG, "Cannot cast value for " + key + " to a Boolean: " + value, e);
                return null;
            }
        }
    }

    /**
     * Gets a value and converts it to a byte array.
     *
     * @param key the value to get
     * @return the byte[] value, or null is the value is missing or cannot be converted
     */
    @Nullable
    public byte[] getAsByteArray(@NonNull String key) {
        Object value = mValues.get(key);
        if (value instanceof byte[]) {
            // Returns the stored array itself, so changes to it show up in this object.
            return (byte[]) value;
        } else {
            return null;
        }
    }

    /**
     * Returns a set of all of the keys and values
     *
     * @return a set of all of the keys and values
     */
    public Set<Map.Entry<String, Object>> valueSet() {
        // Live view backed by the map: removing through it removes the value here.
        return mValues.entrySet();
    }

    /**
     * Returns a set of all of the keys
     *
     * @return a set of all of the keys
     */
    public Set<String> keySet() {
        return mValues.keySet();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Read from a {@link Parcel}.
     */
    public static final Creator<ImsiTrafficStats> CREATOR =
        new Creator<ImsiTrafficStats>() {
            @Override
            public ImsiTrafficStats createFromParcel(Parcel in) {
                // Values come back as whatever types Parcel.readValue produces, which can differ
                // from what was put, e.g. an ArrayList is read back as a plain list.
                HashMap values = in.readHashMap(null);
                return new ImsiTrafficStats(values);
            }

            @Override
            public ImsiTrafficStats[] newArray(int size) {
                return new ImsiTrafficStats[size];
            }
        };

    /**
     * Write to a {@link Parcel}.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Every value must be a type Parcel.writeValue supports, or writing throws.
        dest.writeMap(mValues);
    }

    /**
     * Returns the backing map, not a copy; edits change this object.
     */
    public HashMap<String, Object> getParamValues() { return mValues; }

    public void put(@NonNull String key, @NonNull String value) {
        mValues.put(key, value);
    }

    public void putAll(@NonNull ImsiTrafficStats other) {
        mValues.putAll(other.mValues);
    }

    public void put(@NonNull String key, @NonNull Byte value) {
        mValues.put(key, value);
    }

    public void put(@NonNull String key, @NonNull Short value) {
        mValues.put(key, value);
    }

    public void put(@NonNull String key, @NonNull Integer value) {
        mValues.put(key, value);
    }

    public void put(@NonNull String key, @NonNull Long value) {
        mValues.put(key, value);
    }

    public void put(@NonNull String key, @NonNull Float value) {
        mValues.put(key, value);
    }

    public void put(@NonNull String key, @NonNull Double value) {
        mValues.put(key, value);
    }

    public void put(@NonNull String key, @NonNull Boolean value) {
        mValues.put(key, value);
    }

    public void put(@NonNull String key, @NonNull byte[] value) {
        mValues.put(key, value);
    }

    public void putNull(@NonNull String key) {
        // The key stays present: containsKey returns true while every getter returns null.
        mValues.put(key, null);
    }

    public void remove(@NonNull String key) {
        mValues.remove(key);
    }

    /**
     * Overloads resolve by compile-time type; an Object argument lands here, even if its runtime
     * type is a Long.
     */
    public void put(@NonNull String key, @NonNull Object value) {
        mValues.put(key, value);
    }

    /**
     * Returns a string containing a concise, human-readable description of this object.
     *
     * @return a printable representation of this object.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        // Order follows HashMap iteration, not insertion; null values print as "null".
        for (String name : mValues.keySet()) {
            String value = getAsString(name);
            if (buffer.length() > 0) buffer.append(" ");
            buffer.append(name + "=" + value);
        }
        return buffer.toString();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ImsiTrafficStats)) {
            return false;
        }
        ImsiTrafficStats other = (ImsiTrafficStats) object;
        // byte[] values compare by identity, so two arrays with equal contents make the objects
        // unequal.
        return mValues.equals(other.mValues);
    }

    @Override
    public int hashCode() {
        return mValues.hashCode();
    }

    /**
     * @param value the {@link ArrayList} to store
     */
    @Deprecated
    public void putStringArrayList(@NonNull String key, @NonNull ArrayList<String> value) {
        mValues.put(key, value);
    }

    /**
     * @param key the value to get
     * @return the {@link ArrayList} object associated with this key if the mapping of the key to
     *     values exists
     */
    @Deprecated
    @Nullable
    public ArrayList<String> getStringArrayList(@NonNull String key) {
        // Unchecked cast: a value of another type throws ClassCastException here, unlike the
        // getAs* getters.
        return (ArrayList<String>) mValues.get(key);
    }

    public ImsiTrafficStats putImsi(@NonNull String imsi) {
        put(PROFILE_IMSI, imsi);
        return this;
    }

    public ImsiTrafficStats putPlanType(@NonNull Integer planType) {
        // Any Integer is stored; nothing limits it to the PLAN_TYPE_* constants.
        put(PROFILE_PLAN_TYPE, planType);
        return this;
    }

    public ImsiTrafficStats putWeight(@NonNull Float weight) {
        put(PROFILE_WEIGHT, weight);
        return this;
    }

    public ImsiTrafficStats putQuota(@NonNull Long quota) {
        put(PROFILE_QUOTA, quota);
        return this;
    }

    public ImsiTrafficStats putUsage(@NonNull Long usage) {
        put(PROFILE_USAGE, usage);
        return this;
    }

    public ImsiTrafficStats putStartTime(@NonNull Long startTime) {
        put(PROFILE_START_TIME, startTime);
        return this;
    }


    public ImsiTrafficStats putOverrideUsage(@NonNull Boolean overrideUsage) {
        put(PROFILE_OVERRIDE_USAGE, overrideUsage);
        return this;
    }

    public ImsiTrafficStats putOverrideStartTime(@NonNull Boolean overrideStartTime) {
        put(PROFILE_OVERRIDE_START_TIME, overrideStartTime);
        return this;
    }

    public ImsiTrafficStats putForbidPackage(@NonNull String forbidPackage) {
        put(PROFILE_FORBID_PACKAGE, forbidPackage);
        return this;
    }

    public ImsiTrafficStats putPermitPackage(@NonNull String permitPackage) {
        put(PROFILE_PERMIT_PACKAGE, permitPackage);
        return this;
    }

    @Nullable
    public String getImsi() {
        return getAsString(PROFILE_IMSI);
    }

    @Nullable
    public Integer getPlanType() {
        return getAsInteger(PROFILE_PLAN_TYPE);
    }

    @Nullable
    public Float getWeight() {
        return getAsFloat(PROFILE_WEIGHT);
    }

    @Nullable
    public Long getQuota() {
        // Read through getAsLong, so a quota stored as a numeric String such as "1024" still
        // returns 1024.
        return getAsLong(PROFILE_QUOTA);
    }

    @Nullable
    public Long getUsage() {
        return getAsLong(PROFILE_USAGE);
    }

    @Nullable
    public Long getStartTime() {
        return getAsLong(PROFILE_START_TIME);
    }

    @Nullable
    public Boolean getOverrideUsage() {
        // Same conversions as getAsBoolean: a stored String "1" reads as false.
        return getAsBoolean(PROFILE_OVERRIDE_USAGE);
    }

    @Nullable
    public Boolean getOverrideStartTime() {
        return getAsBoolean(PROFILE_OVERRIDE_START_TIME);
    }

    @Nullable
    public String getForbidPackage() {
        return getAsString(PROFILE_FORBID_PACKAGE);
    }

    @Nullable
    public String getPermitPackage() {
        return getAsString(PROFILE_PERMIT_PACKAGE);
    }
}
