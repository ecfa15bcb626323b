package app.fendevex;

/**
 * Texts for the result codes of FendeVexManager calls: the service's own codes (0 success,
 * 1 failure, 2 busy / not available) and the manager's (-1, -3 remote error, -4 not connected,
 * -100 invalid id).
 */
public class FendeVexErrors {

    public static String getErrorMessage(int code) {
        switch (code) {
            case 0:
                return "success";
            case 1:
                return "failure";
            case 2:
                return "service busy or network not available";
            case -1:
                return "invalid argument";
            case -3:
                return "remote call failed";
            case -4:
                return "service not connected";
            case -100:
                return "invalid id";
            default:
                return "unknown error " + code;
        }
    }
}
