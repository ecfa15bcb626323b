package dns;

import com.vivo.ic.VLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * Resolver shared by the app's OkHttp clients. While enabled it keeps the last good answer per
 * host and falls back to it when a fresh lookup fails; while a network check is retrying it skips
 * that fallback so a stale address is not reused. Disabled, it is the plain system resolver.
 */
public class CustomDns implements Dns {
    private static final String TAG = "CustomDns";
    private static volatile CustomDns instance;

    private final ConcurrentHashMap<String, List<InetAddress>> lastGood = new ConcurrentHashMap<>();
    private volatile boolean enabled = true;
    private volatile boolean retrying = false;

    private CustomDns() {
    }

    public static CustomDns getInstance() {
        if (instance == null) {
            synchronized (CustomDns.class) {
                if (instance == null) {
                    instance = new CustomDns();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
            if (enabled) {
                lastGood.put(hostname, addresses);
            }
            return addresses;
        } catch (UnknownHostException e) {
            List<InetAddress> cached = lastGood.get(hostname);
            if (enabled && !retrying && cached != null) {
                VLog.i(TAG, "lookup failed, use last address of " + hostname);
                return cached;
            }
            throw e;
        }
    }
}
