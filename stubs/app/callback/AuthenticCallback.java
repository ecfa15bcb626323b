// Stand-in for the union (game-pay) SDK's authentication result callback (app.callback.AuthenticCallback);
// result 0 is authenticated.
package app.callback;

public interface AuthenticCallback {
    void onResult(int result);
}
