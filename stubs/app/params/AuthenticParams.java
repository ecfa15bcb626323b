// Stand-in for the union (game-pay) SDK's authentication request parameters (app.params.AuthenticParams).
package app.params;

import java.util.HashMap;

public class AuthenticParams {
    private HashMap<String, String> params;

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
