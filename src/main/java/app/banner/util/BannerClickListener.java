package app.banner.util;

import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGABanner$e$a;

/**
 * onClick casts this to BGABanner$e$a, so any other subclass throws ClassCastException.
 */
public abstract class BannerClickListener implements View.OnClickListener {
    public long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore clicks that follow the previous one within a second
        if (currentTimeMillis - lastClickTime > 1000) {
            // The time is recorded only for accepted clicks, so rapid tapping does not extend the
            // window. A gap of exactly 1000 ms is still ignored.
            lastClickTime = currentTimeMillis;
            BGABanner$e$a clickListener = (BGABanner$e$a) this;
            BGABanner banner = clickListener.this$1.this$0;
            int currentItem = banner.a_4.getCurrentItem() % banner.b_3.size();
            if (ImageUtils.isIndexValid(currentItem, banner.x)) {
                banner.y.onBannerItemClick(banner, v, banner.x.get(currentItem), currentItem);
            } else if (ImageUtils.isAnyEmpty(banner.x)) {
                banner.y.onBannerItemClick(banner, v, null, currentItem);
            }
        }
    }
}
