// Stand-in for the phone maker's vendor telephony call on the phone service (its ITelephony has vivoTelephonyApi;
// callers reach it by reflection on TelephonyManager's ITelephony). Modem plays a MediaTek modem: it answers
// API_TAG_sendAtCommand (the AT command and its reply's prefix in "atStrAry") with the reply lines it was given for
// that command, under "response"; other requests get an answer without a result.
package com.android.internal.telephony;

import java.util.List;
import java.util.Map;

public interface IVivoTelephony {
    VivoTelephonyApiParams vivoTelephonyApi(VivoTelephonyApiParams params);

    final class Modem implements IVivoTelephony {
        private final Map<String, String[]> replies;

        /** replies: AT command -> the modem's reply lines. */
        public Modem(Map<String, String[]> replies) {
            this.replies = replies;
        }

        @Override
        public VivoTelephonyApiParams vivoTelephonyApi(VivoTelephonyApiParams params) {
            VivoTelephonyApiParams answer = new VivoTelephonyApiParams(params.getApiTag());
            Object at = params.getParamValues().get("atStrAry");
            if ("API_TAG_sendAtCommand".equals(params.getApiTag()) && at instanceof List && !((List<?>) at).isEmpty()
                    && replies.containsKey(((List<?>) at).get(0))) {
                answer.put("response", replies.get(((List<?>) at).get(0)).clone());
            }
            return answer;
        }
    }
}
