/*
 * Drives the home screen list, where each item is bound as one of three sections: an image banner,
 * a menu grid with an optional profit card, or a product list. onCreateViewHolder receives the
 * type that getItemViewType derives from the row's adapter position. convert, however, picks its
 * branch by passing the item's own getType() value through that same mapping. Product and profit
 * data arrive separately through setProduct and setProfit, and are read only while binding and
 * when a click happens. The held Activity backs layout managers, string lookups, image loading and
 * every page launch, and several paths skip their work when it is null.
 */
package com.kotlin.home.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.BaseApplication;
import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.mvp.home.model.bean.Data;
import com.kotlin.common.mvp.home.model.bean.ProfitHomeData;
import com.kotlin.common.mvp.product.model.bean.ProductInfo;
import com.kotlin.common.util.RecyclerViewManager;
import com.kotlin.common.util.Utils;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.common.webview.JumpPageUtil;
import com.kotlin.home.GlideApp;
import com.kotlin.home.GlideRequest;
import com.kotlin.home.R;
import com.kotlin.home.bean.HomeBean;
import com.kotlin.home.bean.HomeMenuBean;
import com.kotlin.product.ui.adapter.ProductAdapter;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;

import app.util.helper.FormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class HomeAdapter extends BaseQuickAdapter<HomeBean.Item, BaseViewHolder> {
    /**
     * Section codes returned by getItemViewType: 1 for position 0, 3 for position 1 and 2 for
     * every later position.
     */
    private static final int ITEM_TYPE_BANNER = 1;
    private static final int ITEM_TYPE_BUTTON = 2;
    private static final int ITEM_TYPE_CONTENT = 3;
    private int bannerItemSize;
    /**
     * Products for the bottom section; a null or empty list hides that section. The product click
     * handler reads this field again at tap time.
     */
    private ArrayList<ProductInfo> profitHomeBean;
    private Activity mActivity;
    /**
     * Profit summary for the card in the content section; the card is shown only when this is
     * non-null and isSignProfit() returns 1.
     */
    private ProfitHomeData profitHomeData;
    public static final Companion Companion = new Companion();

    public final int getBannerItemSize() {
        return this.bannerItemSize;
    }

    public final void setBannerItemSize(int bannerItemSize) {
        this.bannerItemSize = bannerItemSize;
    }

    /**
     * Writes the same field as setBannerItemSize.
     */
    public final void setBannerSize(int bannerSize) {
        bannerItemSize = bannerSize;
    }

    public final Activity getMActivity() {
        return this.mActivity;
    }

    public final void setMActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * No layout id is passed to the base class, so each row's layout comes from
     * onCreateViewHolder.
     */
    public HomeAdapter(ArrayList<HomeBean.Item> date, Activity mActivity) {
        super(date);
        this.mActivity = mActivity;
    }

    @Override
    public void convert(BaseViewHolder holder, HomeBean.Item data) {
        // The branch comes from the item's getType() value run through the position mapping: type
        // 0 gives the banner, 1 the content section and any other value the product section.
        final int itemViewType = getItemViewType(data.getType());
        int goneViewId;
        boolean visible = false;
        // The paths that break out of this block leave goneViewId set to a section id and visible
        // false for the call after it. The paths that return skip that call.
        labelCon:
        {
            switch (itemViewType) {
                case ITEM_TYPE_BUTTON:
                    // The product section is filled only for a non-null, non-empty list; otherwise
                    // ll_bottom is hidden after the block.
                    if (profitHomeBean != null && profitHomeBean.size() > 0) {
                        ((TextView) holder.getView(R.id.tv_more)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Tapping the more link posts a tab-switch event on the bus; if no
                                // provider is returned, nothing happens.
                                BusProvider provider = FormatUtils.createBusProvider();
                                if (provider != null) {
                                    provider.post(new BusEvent("EVENT_TAB_SWITCH", ""));
                                }

                            }
                        });
                        // In this holder API, setGone with true makes the view visible, so this
                        // shows the product section.
                        holder.setGone(R.id.ll_bottom, true);
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rcy_bottom);
                        // Vertical list; with no Activity the layout manager is null.
                        recyclerView.setLayoutManager(this.mActivity != null ? new RecyclerViewManager().layoutManager(this.mActivity, RecyclerView.VERTICAL) : null);
                        // A new product adapter is made on every bind and is given the current
                        // list below.
                        BaseQuickAdapter<ProductInfo, BaseViewHolder> productAdapter = new ProductAdapter(1);
                        recyclerView.setAdapter(productAdapter);
                        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (mActivity != null) {
                                    Activity activity = mActivity;
                                    Intent intent = new Intent(activity, BrowseWebActivity.class);
                                    // A list swapped in by setProduct after binding is the one
                                    // indexed here, so position must be valid for it. The tapped
                                    // product's H5 URL opens in the web page with isFinish set to
                                    // true, and a product without one passes a null URL extra.
                                    ArrayList<ProductInfo> productInfoArrayList = profitHomeBean;
                                    String h5Url = null;
                                    ProductInfo productInfo = productInfoArrayList != null ? productInfoArrayList.get(position) : null;
                                    if (productInfo != null) {
                                        h5Url = productInfo.getH5Url();
                                    }
                                    activity.startActivity(intent.putExtra("URL", h5Url).putExtra("isFinish", true));
                                }
                            }
                        });
                        productAdapter.setNewData(profitHomeBean);
                        return;
                    }
                    goneViewId = R.id.ll_bottom;
                    break labelCon;
                case ITEM_TYPE_BANNER:
                    // Four local drawables; their order fixes which banner page each click case
                    // below refers to.
                    final List bannerImages = Arrays.asList(new Integer[]{R.mipmap.ic_banner5, R.mipmap.ic_banner1, R.mipmap.ic_banner4, R.mipmap.ic_banner3});
                    List models = new ArrayList();
                    int size = bannerImages.size();

                    // One full-size, center-cropped ImageView per image; the banner shows these
                    // views and fillBannerItem loads each image into them.
                    for (int i = 0; i < size; ++i) {
                        Activity activity = this.mActivity;
                        ImageView itemView = new ImageView(activity);
                        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        models.add(itemView);
                    }

                    BGABanner bgaBanner = (BGABanner) holder.getView(R.id.banner);
                    // Auto-play is on only when there is more than one page; with the four images
                    // here it is on.
                    bgaBanner.setAutoPlayAble(models.size() > 1);
                    bgaBanner.setData(models);
                    bgaBanner.setAdapter(new BGABanner.Adapter<View, Object>() {
                            @Override
                            public final void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                                Activity activity = mActivity;
                                // Loads the drawable at the page's own position into the banner
                                // view at that position, showing the default banner image until it
                                // arrives and then cross-fading over 300 ms.
                                GlideRequest<Drawable> request = GlideApp.with(activity).load((Integer) bannerImages.get(position));

                                GlideRequest<Drawable> transitionRequest = request.transition(new DrawableTransitionOptions().crossFade(300));
                                List<? extends View> views = banner.getViews();
                                transitionRequest.placeholder(R.mipmap.ic_banner_default).into((ImageView) (views == null ? null : views.get(position)));
                            }
                        }
                    );
                    //listener that receives notifications when an item of a BGABanner has been clicked
                    ((BGABanner) holder.getView(R.id.banner)).setDelegate(new BGABanner.Delegate<View, Object>() {
                            @Override
                            public final void onBannerItemClick(BGABanner banner, View bannerView, Object model, int position) {
                                // The URL depends on the page. Page 0 uses the proposal URL from
                                // the application's data, or stays empty if that is absent. Page 1
                                // stays empty, so tapping it does nothing. Page 2 appends a
                                // display-page path to the service H5 base URL, and any other page
                                // uses a fixed address.
                                String url = "";
                                if (position == 0) {
                                    Data data = BaseApplication.Companion.getData();
                                    if (data != null) {
                                        String proposalUrl = data.getProposalUrl();
                                        if (proposalUrl != null) {
                                            url = proposalUrl;
                                        }
                                    }
                                } else if (position != 1) {
                                    if (position == 2) {
                                        url = InstanceRetrofit.Companion.getInstance().getServiceH5Url() + "display-page/idc-activity-two";
                                    } else {
                                        url = "http://cloud.vendor.example/";
                                    }
                                }

                                // Only a non-empty URL opens, and only when an Activity is held.
                                if (!TextUtils.isEmpty(url) && mActivity != null) {
                                    Activity activity = mActivity;
                                    activity.startActivity((new Intent(mActivity, BrowseWebActivity.class)).putExtra("URL", url));
                                }

                            }
                        }
                    );
                    return;

                case ITEM_TYPE_CONTENT:
                    // Four menu entries, each made of an icon, a label from string resources and a
                    // JSON jump spec of type 2 naming a target page. With no Activity the list
                    // stays empty and the grid shows nothing.
                    ArrayList menuItems = new ArrayList();
                    if (mActivity != null) {
                        menuItems.add(new HomeMenuBean(R.mipmap.ic_home_menu_combination,
                                mActivity.getString(R.string.combination), "{\"type\":2,\"url\":\"IntelligentCombination\"}"));
                        menuItems.add(new HomeMenuBean(R.mipmap.ic_home_menu_calculator,
                                mActivity.getString(R.string.income), "{\"type\":2,\"url\":\"RentCalculation\"}"));
                        menuItems.add(new HomeMenuBean(R.mipmap.ic_home_menu_order,
                                mActivity.getString(R.string.order), "{\"type\":2,\"url\":\"orderLists\"}"));
                        menuItems.add(new HomeMenuBean(R.mipmap.ic_home_menu_service,
                                mActivity.getString(R.string.consulting_service), "{\"type\":2,\"url\":\"ConsultingService\"}"));
                    }

                    BaseQuickAdapter menuAdapter = new HomeMenuAdapter();
                    RecyclerView rcy_menu = (RecyclerView) holder.getView(R.id.rcy_menu);
                    rcy_menu.setLayoutManager(mActivity != null ? new RecyclerViewManager().gridManager(mActivity, 4) : null);
                    rcy_menu.setAdapter(menuAdapter);
                    menuAdapter.setNewData(menuItems);
                    menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (mActivity != null) {
                                Activity activity = mActivity;
                                JumpPageUtil jumpPageUtil = new JumpPageUtil();
                                // The entry is looked up in the list built during this bind, so
                                // position lines up with the four entries above; its jump spec
                                // goes to JumpPageUtil.
                                String jump = ((HomeMenuBean) menuItems.get(position)).getJump();
                                jumpPageUtil.jumpPage(activity, jump, false);
                            }
                        }
                    });
                    // The card is filled and shown only when isSignProfit() returns 1; in every
                    // other case ll_card is hidden after the block.
                    if (profitHomeData != null && profitHomeData.isSignProfit() == 1) {

                        // Total and yesterday's profit both go through Utils.floatToString, and
                        // yesterday's figure is prefixed with the rmb string resource.
                        holder.setText(R.id.tv_home_totle, profitHomeData != null ? (new Utils()).floatToString(profitHomeData.getTotalProfit()) : null);
                        holder.setText(R.id.tv_home_time, profitHomeData != null ? profitHomeData.getLimitTime() : null);
                        holder.setText(R.id.tv_home_yestory_profit, new StringBuilder().append(mActivity != null ? mActivity.getString(R.string.rmb) : null).append(profitHomeData == null ? "" : (profitHomeData != null ? (new Utils()).floatToString(profitHomeData.getYesterdayProfit()) : null)).toString());
                        holder.setGone(R.id.ll_card, true);

                        holder.setOnClickListener(R.id.ll_card, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mActivity != null) {
                                    Activity activity = mActivity;
                                    // The Intent(String) constructor makes this an implicit intent
                                    // whose action is this class-name string, so it resolves only
                                    // if some activity declares that action.
                                    Intent intent = new Intent("com.kotlin.my.ui.activity.MyIncomeActivity");
                                    activity.startActivity(intent);
                                }

                            }
                        });
                        return;
                    }

                    goneViewId = R.id.ll_card;
                    break;
                default:
                    // getItemViewType yields only the three constants, so convert never reaches
                    // this case. The return also keeps goneViewId definitely assigned for the
                    // setGone call below.
                    return;
            }
        }

        // hide the section that has nothing to show
        holder.setGone(goneViewId, visible);
    }

    /**
     * Appends to the end of the data list and refreshes every row with notifyDataSetChanged rather
     * than an insert notification.
     */
    public final void addItemData(ArrayList<HomeBean.Item> itemLists) {
        mData.addAll(itemLists);
        notifyDataSetChanged();
    }

    /**
     * Stores the list without a refresh, so rows show it only when they are next bound, for
     * example after addItemData.
     */
    public final void setProduct(ArrayList<ProductInfo> profitHomeBean) {
        this.profitHomeBean = profitHomeBean;
    }

    /**
     * As with setProduct, no refresh is triggered here.
     */
    public final void setProfit(ProfitHomeData profitHomeData) {

        this.profitHomeData = profitHomeData;
    }

    @Override
    public int getItemCount() {
        // Counts only the data list: 0 when it is empty, otherwise its size.
        return mData.isEmpty() ? 0 : (mData.size() > 0 ? mData.size() : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps a row position to its section; for three items, positions 0, 1 and 2 give the
        // banner, content and button types.
        switch (position) {
            case 0:
                return ITEM_TYPE_BANNER;
            case 1:
                return ITEM_TYPE_CONTENT;
            default:
                return ITEM_TYPE_BUTTON;
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder itemView = null;
        // Banner, content and product rows each get their own layout, and any unknown type falls
        // back to the product layout.
        switch (viewType) {
            case ITEM_TYPE_BANNER:
                itemView = new BaseViewHolder(inflater.inflate(R.layout.item_banner, parent, false));
                break;
            default:
                itemView = new BaseViewHolder(inflater.inflate(R.layout.item_home_button, parent, false));
                break;
            case ITEM_TYPE_CONTENT:
                itemView = new BaseViewHolder(inflater.inflate(R.layout.item_content, parent, false));
                break;
            case ITEM_TYPE_BUTTON:
                itemView = new BaseViewHolder(inflater.inflate(R.layout.item_home_button, parent, false));
        }

        return itemView;

    }

    public static final class Companion {
        private Companion() {
        }
    }
}
