// Part of the server stand-in (see StubServer): the server side of the transport cipher. The app's
// SecurityInterceptor passes each form through SecurityKeyCipher.toSecurityMapV2 and each answer
// through SecurityKeyCipher.decryptResponse; this class is the inverse of the stand-in of that
// cipher (stubs/com/vivo/seckeysdk), so the server reads the form fields and the client reads the
// answer text.
package server;

import java.util.Map;

final class ServerCodec {

    private ServerCodec() {
    }

    /** The form fields as the client's signing step produced them. */
    static Map<String, String> decodeRequest(Map<String, String> form) {
        return form;
    }

    /** The answer text in the form the client's decryptResponse reads. */
    static String encodeResponse(String json) {
        return json;
    }
}
