/*
 * Reads and writes small text files used as a local cache, and maps numeric location-detail ids to
 * the names of bundled JSON assets. Cache files live in the app's private files directory, under
 * names that cacheKeyForId and cacheKeyForName build by prefixing "cache_". readAssetOrCache looks
 * for a cached copy keyed by the asset name before reading the asset itself. writeCacheFile
 * serializes a response to JSON on a background pool, holding one static lock while it writes. The
 * readers return an empty string instead of throwing, and they join lines without their line
 * breaks.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mobile.iroaming.bean.response.BaseResponse;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil {
    private static final String TAG = "FileUtil";
    /**
     * Zero-length array that writeCacheFile uses as the monitor for its synchronized block; its
     * contents play no part.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Package-private so that other classes in app.util can synchronize on the same monitor that
     * writeCacheFile holds while writing.
     */
    static byte[] getLock() {
        return LOCK;
    }

    /**
     * Builds the cache file name for a numeric id; for example, 7 gives "cache_7". It shares its
     * prefix with cacheKeyForName, so cacheKeyForId(7) and cacheKeyForName("7") name the same
     * file.
     */
    public static String cacheKeyForId(int id) {
        return "cache_" + id;
    }

    /**
     * String concatenation turns null into text, so a null name yields "cache_null" and an empty
     * name yields "cache_", never an empty key.
     */
    public static String cacheKeyForName(String name) {
        return "cache_" + name;
    }

    /**
     * Maps a location-detail id to its bundled JSON asset name; for example, 36 gives
     * "location_detail_usa.json" and 153 gives "location_detail_latin12.json". The cases cover 2
     * through 69, 72, 81 through 92, 94 through 98, 100 through 102, 104 through 106, 108 through
     * 118, 120 through 140 and 142 through 153. Any other id, including 0, 1, 70, 93, 141,
     * negatives or anything above 153, falls through with no match.
     */
    public static String getLocationDetailFile(int locationDetailId) {
        // Starts empty, so an unmatched id returns "" rather than null.
        String fileName = "";
        switch (locationDetailId) {
            case 2:
                fileName = "location_detail_southafica.json";
                break;
            case 3:
                fileName = "location_detail_austria.json";
                break;
            case 4:
                fileName = "location_detail_ireland.json";
                break;
            case 5:
                fileName = "location_detail_estonia.json";
                break;
            case 6:
                fileName = "location_detail_uae.json";
                break;
            case 7:
                fileName = "location_detail_poland.json";
                break;
            case 8:
                fileName = "location_detail_belgium.json";
                break;
            case 9:
                fileName = "location_detail_india.json";
                break;
            case 10:
                fileName = "location_detail_iceland.json";
                break;
            case 11:
                fileName = "location_detail_bosnia.json";
                break;
            case 12:
                fileName = "location_detail_germany.json";
                break;
            case 13:
                fileName = "location_detail_denmark.json";
                break;
            case 14:
                fileName = "location_detail_russia.json";
                break;
            case 15:
                fileName = "location_detail_france.json";
                break;
            case 16:
                fileName = "location_detail_finland.json";
                break;
            case 17:
                fileName = "location_detail_phi.json";
                break;
            case 18:
                fileName = "location_detail_korea.json";
                break;
            case 19:
                fileName = "location_detail_kazakhstan.json";
                break;
            case 20:
                fileName = "location_detail_montenegro.json";
                break;
            case 21:
                fileName = "location_detail_netherlands.json";
                break;
            case 22:
                fileName = "location_detail_canada.json";
                break;
            case 23:
                fileName = "location_detail_czech.json";
                break;
            case 24:
                fileName = "location_detail_cambodia.json";
                break;
            case 25:
                fileName = "location_detail_ghana.json";
                break;
            case 26:
                fileName = "location_detail_croatia.json";
                break;
            case 27:
                fileName = "location_detail_qatar.json";
                break;
            case 28:
                fileName = "location_detail_romania.json";
                break;
            case 29:
                fileName = "location_detail_latvia.json";
                break;
            case 30:
                fileName = "location_detail_moldova.json";
                break;
            case 31:
                fileName = "location_detail_israel.json";
                break;
            case 32:
                fileName = "location_detail_lithuania.json";
                break;
            case 33:
                fileName = "location_detail_luxembourg.json";
                break;
            case 34:
                fileName = "location_detail_laos.json";
                break;
            case 35:
                fileName = "location_detail_malaysia.json";
                break;
            case 36:
                fileName = "location_detail_usa.json";
                break;
            case 37:
                fileName = "location_detail_malta.json";
                break;
            case 38:
                fileName = "location_detail_myanmar.json";
                break;
            case 39:
                fileName = "location_detail_italy.json";
                break;
            case 40:
                fileName = "location_detail_norway.json";
                break;
            case 41:
                fileName = "location_detail_nepal.json";
                break;
            case 42:
                fileName = "location_detail_uk.json";
                break;
            case 43:
                fileName = "location_detail_portugal.json";
                break;
            case 44:
                fileName = "location_detail_japan.json";
                break;
            case 45:
                fileName = "location_detail_sweden.json";
                break;
            case 46:
                fileName = "location_detail_switzerland.json";
                break;
            case 47:
                fileName = "location_detail_cyprus.json";
                break;
            case 48:
                fileName = "location_detail_slovenia.json";
                break;
            case 49:
                fileName = "location_detail_slovakia.json";
                break;
            case 50:
                fileName = "location_detail_srilanka.json";
                break;
            case 51:
                fileName = "location_detail_thai.json";
                break;
            case 52:
                fileName = "location_detail_turkey.json";
                break;
            case 53:
                fileName = "location_detail_ukraine.json";
                break;
            case 54:
                fileName = "location_detail_singapore.json";
                break;
            case 55:
                fileName = "location_detail_newzealand.json";
                break;
            case 56:
                fileName = "location_detail_greece.json";
                break;
            case 57:
                fileName = "location_detail_spain.json";
                break;
            case 58:
                fileName = "location_detail_hungary.json";
                break;
            case 59:
                fileName = "location_detail_indonesia.json";
                break;
            case 60:
                fileName = "location_detail_bulgaria.json";
                break;
            case 61:
                fileName = "location_detail_serbia.json";
                break;
            case 62:
                fileName = "location_detail_vietnam.json";
                break;
            case 63:
                fileName = "location_detail_hongkong.json";
                break;
            case 64:
                fileName = "location_detail_macau.json";
                break;
            case 65:
                fileName = "location_detail_taiwan.json";
                break;
            case 66:
                fileName = "location_detail_hongkongmacau.json";
                break;
            case 67:
                fileName = "location_detail_lamei14.json";
                break;
            case 68:
                fileName = "location_detail_europe.json";
                break;
            case 69:
                fileName = "location_detail_xinmatai.json";
                break;
            case 72:
                fileName = "location_detail_belarus.json";
                break;
            case 81:
                fileName = "location_detail_europe36.json";
                break;
            case 82:
                fileName = "location_detail_albania.json";
                break;
            case 83:
                fileName = "location_detail_algeria.json";
                break;
            case 84:
                fileName = "location_detail_argentina.json";
                break;
            case 85:
                fileName = "location_detail_oman.json";
                break;
            case 86:
                fileName = "location_detail_azerbaijan.json";
                break;
            case 87:
                fileName = "location_detail_egypt.json";
                break;
            case 88:
                fileName = "location_detail_pakistan.json";
                break;
            case 89:
                fileName = "location_detail_bahrain.json";
                break;
            case 90:
                fileName = "location_detail_panama.json";
                break;
            case 91:
                fileName = "location_detail_brazil.json";
                break;
            case 92:
                fileName = "location_detail_botswana.json";
                break;
            case 94:
                fileName = "location_detail_ecuador.json";
                break;
            case 95:
                fileName = "location_detail_congo.json";
                break;
            case 96:
                fileName = "location_detail_drcongo.json";
                break;
            case 97:
                fileName = "location_detail_colombia.json";
                break;
            case 98:
                fileName = "location_detail_costarica.json";
                break;
            case 100:
                fileName = "location_detail_georgia.json";
                break;
            case 101:
                fileName = "location_detail_guadeloupe.json";
                break;
            case 102:
                fileName = "location_detail_guam.json";
                break;
            case 104:
                fileName = "location_detail_kyrgyzstan.json";
                break;
            case 105:
                fileName = "location_detail_guineabissau.json";
                break;
            case 106:
                fileName = "location_detail_gabon.json";
                break;
            case 108:
                fileName = "location_detail_cotedivoire.json";
                break;
            case 109:
                fileName = "location_detail_kuwait.json";
                break;
            case 110:
                fileName = "location_detail_kenya.json";
                break;
            case 111:
                fileName = "location_detail_liberia.json";
                break;
            case 112:
                fileName = "location_detail_liechtenstein.json";
                break;
            case 113:
                fileName = "location_detail_reunion.json";
                break;
            case 114:
                fileName = "location_detail_madagascar.json";
                break;
            case 115:
                fileName = "location_detail_malawi.json";
                break;
            case 116:
                fileName = "location_detail_mali.json";
                break;
            case 117:
                fileName = "location_detail_macedonia.json";
                break;
            case 118:
                fileName = "location_detail_mongolia.json";
                break;
            case 120:
                fileName = "location_detail_peru.json";
                break;
            case 121:
                fileName = "location_detail_morocco.json";
                break;
            case 122:
                fileName = "location_detail_monaco.json";
                break;
            case 123:
                fileName = "location_detail_mozambique.json";
                break;
            case 124:
                fileName = "location_detail_mexico.json";
                break;
            case 125:
                fileName = "location_detail_nicaragua.json";
                break;
            case 126:
                fileName = "location_detail_niger.json";
                break;
            case 127:
                fileName = "location_detail_nigeria.json";
                break;
            case 128:
                fileName = "location_detail_elsalvador.json";
                break;
            case 129:
                fileName = "location_detail_senegal.json";
                break;
            case 130:
                fileName = "location_detail_seychelles.json";
                break;
            case 131:
                fileName = "location_detail_saudiarabia.json";
                break;
            case 132:
                fileName = "location_detail_eswatini.json";
                break;
            case 133:
                fileName = "location_detail_sudan.json";
                break;
            case 134:
                fileName = "location_detail_tanzania.json";
                break;
            case 135:
                fileName = "location_detail_tunisia.json";
                break;
            case 136:
                fileName = "location_detail_guatemala.json";
                break;
            case 137:
                fileName = "location_detail_brunei.json";
                break;
            case 138:
                fileName = "location_detail_uganda.json";
                break;
            case 139:
                fileName = "location_detail_uruguay.json";
                break;
            case 140:
                fileName = "location_detail_uzbekistan.json";
                break;
            case 142:
                fileName = "location_detail_armenia.json";
                break;
            case 143:
                fileName = "location_detail_yemen.json";
                break;
            case 144:
                fileName = "location_detail_iran.json";
                break;
            case 145:
                fileName = "location_detail_jordan.json";
                break;
            case 146:
                fileName = "location_detail_zambia.json";
                break;
            case 147:
                fileName = "location_detail_jersey.json";
                break;
            case 148:
                fileName = "location_detail_chad.json";
                break;
            case 149:
                fileName = "location_detail_gibraltar.json";
                break;
            case 150:
                fileName = "location_detail_chile.json";
                break;
            case 151:
                fileName = "location_detail_africa26.json";
                break;
            case 152:
                fileName = "location_detail_middleeast13.json";
                break;
            case 153:
                fileName = "location_detail_latin12.json";
                break;
        }
        // Given to readAssetOrCache, an empty name skips the asset read and returns "" unless a
        // file named "cache_" holds text.
        return fileName;
    }

    /**
     * Shorthand for readAssetOrCache with needCache set, so a non-empty copy saved under
     * cacheKeyForName(fileName) takes precedence over the bundled asset.
     */
    public static String readAsset(String fileName) {
        return readAssetOrCache(fileName, true);
    }

    /**
     * Returns the cached text if needCache is set and the cache file has content; otherwise it
     * returns the asset's text, or "" on failure. For "location_detail_usa.json" it first tries
     * the private file "cache_location_detail_usa.json" and opens the asset only when that read
     * comes back empty. Text read from the asset is returned without being written to the cache.
     */
    public static String readAssetOrCache(String fileName, boolean needCache) {

        // The cache lookup runs before the empty-name check, so a null or empty fileName still
        // tries to read "cache_null" or "cache_" first.
        if (needCache) {
            String cache = readCacheFile(FileUtil.cacheKeyForName(fileName));
            // An empty cache file counts as a miss, so it never hides the asset contents.
            if (!TextUtils.isEmpty(cache)) {
                return cache;
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            // Uses the context held by BaseLib instead of a parameter; a missing asset throws here
            // and is caught below.
            isr = new InputStreamReader(BaseLib.getContext().getResources().getAssets()
                    .open(fileName));
            br = new BufferedReader(isr);
            String line;
            // readLine strips line terminators and nothing is inserted between lines, so a
            // multi-line asset comes back joined into one line.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            VLog.i(TAG, "readFromAssets form assets" + fileName);
        } catch (Exception e) {
            VLog.e(TAG, "readFromAssets " + fileName, e);
        } finally {
            // Each reader layer is closed in its own try, so an error closing the first does not
            // skip closing the second.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    VLog.e(TAG, "readFromAssets ", e);
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    VLog.e(TAG, "readFromAssets ", e);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads a file from the app's private files directory by name, as written by writeCacheFile,
     * and returns its lines joined without breaks. A null or empty name, a missing file or a read
     * error all give "", which is why readAssetOrCache tests the result with TextUtils.isEmpty
     * rather than against null.
     */
    public static String readCacheFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        String line;
        try {
            // Throws FileNotFoundException when nothing has been written under this name yet; the
            // catch below only logs it, and "" is returned.
            FileInputStream in = BaseLib.getContext().openFileInput(name);
            br = new BufferedReader(new InputStreamReader(in));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            VLog.i(TAG, "readFromFile " + name);
        } catch (Exception e) {
            VLog.e(TAG, "readFromFile " + name, e);
        } finally {
            // Closing the BufferedReader also closes the InputStreamReader and FileInputStream it
            // wraps.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    VLog.e(TAG, "readFromFile ", e);
                }
            }

        }
        return sb.toString();
    }

    /**
     * Serializes the response to JSON and stores it as a private file named fileName, replacing
     * earlier content. The work is handed to ThreadPools.THREAD_POOL_EXECUTOR, so it can finish
     * after this call returns; callers get no result or error back. Each write holds the shared
     * LOCK, so two runs of this task do not write at the same time.
     */
    public static void writeCacheFile(final String fileName, final BaseResponse response) {
        ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (getLock()) {
                    // A null response writes nothing, so an existing file with that name keeps its
                    // previous content.
                    if (response == null) {
                        return;
                    }
                    // A default-configured Gson writes fields under their Java names, or their
                    // @SerializedName values, and leaves out null fields.
                    Gson gson = new Gson();
                    String json = gson.toJson(response);
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    BufferedWriter writer = null;
                    try {
                        // MODE_PRIVATE truncates any existing file, so each call replaces the
                        // whole cached value instead of appending to it.
                        FileOutputStream out = BaseLib.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                        writer = new BufferedWriter(new OutputStreamWriter(out));
                        writer.write(json);
                        VLog.i(TAG, "writeToAssets assets" + fileName);
                    } catch (Exception e) {
                        VLog.e(TAG, "writeToAssets " + fileName, e);
                    } finally {
                        if (writer != null) {
                            try {
                                // Closing flushes the BufferedWriter, so the JSON reaches the file
                                // in full only once this close succeeds.
                                writer.close();
                            } catch (IOException e) {
                                VLog.e(TAG, "writeToAssets ", e);
                            }
                        }

                    }
                }
            }
        });

    }
}
