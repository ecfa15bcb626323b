// Stand-in for the maker's assistant IPC SDK constants (welbezo.WelbeZoConstants).
package welbezo;

public final class WelbeZoConstants {
    /** Default time a local search may take, in milliseconds. */
    public static final long GLOBAL_SEARCH_WAIT_TIME_OUT = 3000L;

    private WelbeZoConstants() {
    }
}
