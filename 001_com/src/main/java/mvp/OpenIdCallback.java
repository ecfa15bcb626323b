package mvp;

import com.mobile.iroaming.bean.VoiceCallAreaBean;
import java.util.List;

/**
 * Voice/SMS location screen: receives the areas (VoiceCallLocationPresenter).
 */
public interface OpenIdCallback {
    void showVoiceCallAreas(List<VoiceCallAreaBean> areas);
}
