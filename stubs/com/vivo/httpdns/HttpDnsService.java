// Stand-in for the maker's HTTP-DNS SDK (com.vivo.httpdns.HttpDnsService): no HTTP-DNS server here; name
// resolution stays with the system resolver.
package com.vivo.httpdns;

import android.content.Context;
import android.util.Log;

public final class HttpDnsService {
    private HttpDnsService() {
    }

    public static void init(Context context) {
        Log.i("HttpDnsService", "init: using the system resolver");
    }
}
