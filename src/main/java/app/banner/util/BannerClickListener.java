package app.banner.util;

import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

import java.util.List;

/**
 * The banner, its models and its delegate are private in BGABanner, so the owner sets them here.
 */
public abstract class BannerClickListener implements View.OnClickListener {
    public long lastClickTime = 0L;
    public BGABanner banner;
    public List<?> models;
    public BGABanner.Delegate delegate;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore clicks that follow the previous one within a second
        if (currentTimeMillis - lastClickTime > 1000) {
            // The time is recorded only for accepted clicks, so rapid tapping does not extend the
            // window. A gap of exactly 1000 ms is still ignored.
            lastClickTime = currentTimeMillis;
            // getCurrentItem() is the pager position modulo the view count
            int currentItem = banner.getCurrentItem();
            if (ImageUtils.isIndexValid(currentItem, models)) {
                delegate.onBannerItemClick(banner, v, models.get(currentItem), currentItem);
            } else if (ImageUtils.isAnyEmpty(models)) {
                delegate.onBannerItemClick(banner, v, null, currentItem);
            }
        }
    }
}
