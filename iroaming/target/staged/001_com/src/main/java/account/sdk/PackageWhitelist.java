package account.sdk;

import java.util.ArrayList;

public final class PackageWhitelist {
    /**
     * This is filled once when the class loads. Entries are package names.
     */
    public static final ArrayList<String> packages = new ArrayList<String>();

    static {
        packages.add("com.vivo.findphone"); //Find Phone
    }
}
