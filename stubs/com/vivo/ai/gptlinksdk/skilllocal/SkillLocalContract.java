// Stand-in for the maker's assistant local-skill contract (com.vivo.ai.gptlinksdk.skilllocal.SkillLocalContract):
// the result bundle carries back the request's identifying entries.
package com.vivo.ai.gptlinksdk.skilllocal;

import android.os.Bundle;

public interface SkillLocalContract {
    /** Copies every entry of the request params that the result does not set itself. */
    static void fillResultBundle(Bundle out, Bundle params) {
        if (out == null || params == null) {
            return;
        }
        for (String key : params.keySet()) {
            if (!out.containsKey(key)) {
                Object value = params.get(key);
                if (value instanceof String) {
                    out.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    out.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    out.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    out.putBoolean(key, (Boolean) value);
                }
            }
        }
    }
}
