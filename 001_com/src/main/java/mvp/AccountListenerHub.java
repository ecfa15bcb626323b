package mvp;

import com.mobile.iroaming.bean.HotLocationDataBean;
import java.util.List;

/**
 * Location search screen: receives the hot locations (HotLocationPresenter).
 */
public interface AccountListenerHub {
    void showHotLocations(List<HotLocationDataBean> locations);
}
