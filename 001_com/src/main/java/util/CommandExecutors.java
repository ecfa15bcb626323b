package util;

import com.vivo.ic.VLog;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps, per section title, the ids of the entries shown in that section (the search screen
 * records each hot location it displays). An id is recorded once per title.
 */
public class CommandExecutors {
    private static final String TAG = "CommandExecutors";
    private static CommandExecutors instance;
    private final Map<String, Set<String>> records = new LinkedHashMap<>();

    public static synchronized CommandExecutors getInstance() {
        if (instance == null) {
            instance = new CommandExecutors();
        }
        return instance;
    }

    public synchronized void record(String title, String id) {
        Set<String> ids = records.get(title);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            records.put(title, ids);
        }
        if (ids.add(id)) {
            VLog.d(TAG, "record " + title + ": " + id);
        }
    }
}
