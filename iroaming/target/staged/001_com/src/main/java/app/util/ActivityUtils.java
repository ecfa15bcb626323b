package app.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class ActivityUtils {
    /**
     * 查看activity是否有效
     */
    public static boolean isActivityValid(Activity activity) {
        if(activity == null){
            return false;
        }
        if(activity.isDestroyed()){
            return false;
        }
        if(activity.isFinishing()){
            return false;
        }

        return true;
    }

    /**
     * 查看context是否有效
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }

        // Non-Activity contexts such as the application or a service always count as valid.
        if (context instanceof Activity) {
            return isActivityValid((Activity) context);
        }

        return true;
    }

    /**
     * 查看fragment是否有效
     */
    public static boolean isFragmentValid(Fragment fragment) {
        if (fragment == null) {
            return false;
        }

        if (fragment.isDetached()) {
            return false;
        }

        // A fragment that is not yet attached has a null activity and is therefore invalid, as is
        // one whose activity is finishing or destroyed.
        return isActivityValid(fragment.getActivity());
    }
}
