/*
 * Home tab callbacks, each feeding one section: banners, hot and multi locations, icons,
 * recommended combos, the valid order and voice/SMS usage. PilotView is an empty interface, so it
 * adds no methods here.
 */
package mvp;

import com.mobile.iroaming.bean.BannerDataBean;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.HotLocationDataBean;
import com.mobile.iroaming.bean.HotMutiLocationDataBean;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean;
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean;
import com.mobile.iroaming.bean.response.HomePageIconBean;
import java.util.List;

/**
 * Home tab (MainLocationPresenter).
 */
public interface MainLocationView extends PilotView {
    void showBanners(List<BannerDataBean> banners);

    void showHotLocations(List<HotLocationDataBean> locations);

    void showMultiLocations(List<HotMutiLocationDataBean> locations);

    void showHomePageIcons(List<HomePageIconBean> icons);

    void showRecommendCombos(List<ComboDetailData> combos);

    /**
     * Takes a single order, not a list.
     */
    void showValidOrder(OrderDataBean order);

    /**
     * Same orderId-plus-two-lists shape as the order list and order detail callbacks.
     */
    void showVoiceSmsUsage(String orderId, List<VoicePlanVoiceCallConfigBean> voiceCalls, List<VoicePlanSmsConfigBean> sms);
}
