package account.sdk;

/**
 * Callback held by FaceVerifyResultReceiver.faceVerifyCallback (face verification result). No member of it is called yet.
 */
public interface FaceVerifyCallback {
}
