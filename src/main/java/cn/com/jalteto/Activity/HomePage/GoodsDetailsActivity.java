/*
 * Shows one product's details screen: onCreate registers a broadcast receiver, then sends requests
 * for the goods details and the cart count, and each reply arriving as a broadcast is routed to a
 * handler that fills the views. The details reply is parsed into mGoodsDetailsEntity, which then
 * drives the banner, coupons, price labels and the purchase clicks. Buying or adding to the cart
 * needs a SelectGoodsEntity, built either from the first spec for single-spec goods or from the
 * spec dialog's choice. sendGoodsAction then either posts a cart request or opens order
 * confirmation. Coupon claims and cart additions also go out as actions whose replies update the
 * matching views.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.CommunityActivity.ImagesActivity;
import cn.com.jalteto.Activity.MeModule.ShoppingCartActivity;
import cn.com.jalteto.Activity.shop.GoodsAppraiseListActivity;
import cn.com.jalteto.Activity.shop.OrderConfirmActivity;
import cn.com.jalteto.Adapter.HomeModule.pay.BannerShopPictureAdapter;
import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.Interface.ScrollViewListener;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.AutoScrollViewPager;
import cn.com.jalteto.View.DialogPhone;
import cn.com.jalteto.View.DialogSelectGoods;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.View.ObservableScrollView;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.pay.CouponEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.GoodsDetailsEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.GoodsPictureEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.GoodsSpecEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.SelectGoodsEntity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "GoodsDetailsActivity";
    private ObservableScrollView mScrollView;
    private RelativeLayout rl_top_nav;
    private ImageView im_left_back;
    private ImageView ic_topright_shoppingtrolley;
    private TextView tv_title;
    private LinearLayout banner_picture_container;
    private GoodsDetailsEntity mGoodsDetailsEntity;
    private TextView tv_desc;
    private TextView tv_goods_title;
    private ImageView iv_goods;
    private GoogleApiClient client;
    /**
     * Raw JSON of the last details reply, kept so the bt_buy_now click can pass it on as a string
     * extra.
     */
    private JSONObject jsonObject;
    private GApplication mApplication;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Id of the goods shown, read from the goodsId extra and sent as GoodsID in the details
     * request; it is -1 when the extra is absent.
     */
    private int mGoodsId;
    private ArrayList<CouponEntity> mCouponEntities; // 优惠券集合
    /**
     * Holds only the real coupon rows, in the order they were added, so index i here matches index
     * i in mCouponEntities; getCouponInfo relies on this pairing.
     */
    private ArrayList<View> mCouponViewArr = new ArrayList<View>();
    private int mLargeImageWH; // 图片宽高
    private TextView tv_add_shoppingtrolley;  // 加入购物车
    private TextView tv_buy_now; // 立即购买
    private TextView tv_shopappraise_num; // 商品评价数量
    private LinearLayout llayout_coupon; // 创建代金券布局
    private RelativeLayout rl_select_goods; // 选择规格数量Layout
    private TextView tv_select_goods; // 已选规格和数量
    private TextView tv_goods_details; // 商品说明
    private TextView tv_disable; // 商品已经下架
    private TextView tv_original_price; // 原价
    private RelativeLayout rl_bottom_view; // bottom
    private RelativeLayout rl_goods_appraise; // 商品评价主
    private TextView tv_goods_appraise; // 商品无评价
    private LinearLayout ll_shop_appraise;
    private TextView tv_shopcarnum; // 购物车数量
    private TextView tv_price;
    private RelativeLayout rl_shop_select_goods;


    /**
     * Injected by ButterKnife.bind in onCreate through the generated view binder, so it must not
     * be private; it is hidden together with tv_original_price when the goods has no original
     * price.
     */
    @Bind(R.id.tv_yuanjian)
    TextView tvYuanjian;
    private LinearLayout ll_goodsPictureItem;
    private WebView web_goods_summary;
    /**
     * Filled with one dot per banner picture only when there are at least two pictures;
     * onPageSelected indexes it by page position.
     */
    private ArrayList<ImageView> mPointImages = new ArrayList<ImageView>(); // 点集合
    private ImageView mPointIamge; // 当前点
    private LinearLayout ll_coupon_view; // 领取代金券根布局
    /**
     * Copied from the details reply; bt_buy_now opens the order screen only while this is above 0.
     */
    private int mQuantityNumber; // 商品数量
    /**
     * Last spec confirmed in the selection dialog; it is passed back into the next dialog and is
     * null until the first confirmation.
     */
    private GoodsSpecEntity mSelectGoodsSpecEntity;
    /**
     * The chosen goods line; null until a spec is confirmed or setSingleSpecGoods runs, and once
     * set the buy and add-to-cart clicks reuse it without reopening the dialog.
     */
    private SelectGoodsEntity mSelectGoodsEntity;
    /**
     * Coupon id of the most recent claim request; getCouponInfo reads the outcome without a coupon
     * id and uses this field to find which row to mark.
     */
    private int mSelectCouponId;
    private ImageView im_customer_service; // 客服
    private ImageView im_select_goods; // 选择商品图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowNoTopView(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_custom_details);
        // Runs after setContentView because the bound view must already be in the layout.
        ButterKnife.bind(this);
        initView();
        setScrollViewListent();
        setTitle(getIntent().getStringExtra("goodsName"));
        mGoodsId = getIntent().getIntExtra("goodsId", -1);
        // The receiver is registered before the two requests below go out, so their reply
        // broadcasts have a listener.
        initAction();
        getGoodsDetails();
        getShopCarNum();
        // Derives mLargeImageWH as 40% of the screen width after a px-to-dp-to-px round trip
        // through ViewUtil.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // px转dp
        mLargeImageWH = ViewUtil.PXTODP(this,width);
        // dp 转px
        mLargeImageWH = ViewUtil.DPTOPX(this,mLargeImageWH);
        // The compound assignment narrows the float product back to int and drops the fraction:
        // 1080 becomes 432, and 1081 gives 432.4, stored as 432.
        mLargeImageWH *= 0.4F;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call that initAction makes from onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Looks up the view fields used by the reply handlers and click code, and attaches this
     * activity as their click listener; ll_shop_appraise gets its listener later, and only when
     * the goods has comments.
     */
    private void initView() {
        banner_picture_container = (LinearLayout) findViewById(R.id.banner_picture_container);
        tv_original_price = (TextView) findViewById(R.id.tv_original_price);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
        iv_goods = (ImageView) findViewById(R.id.iv_goods);
        mScrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        rl_top_nav = (RelativeLayout) findViewById(R.id.rl_top_nav);
        // mutate gives this background its own drawable state, so fading it does not change other
        // views sharing the same drawable; alpha 0 keeps the bar transparent until the page
        // scrolls.
        rl_top_nav.getBackground().mutate().setAlpha(0);
        im_left_back = (ImageView) findViewById(R.id.im_left_back);
        ic_topright_shoppingtrolley = (ImageView) findViewById(R.id.ic_topright_shoppingtrolley);
        ll_shop_appraise = (LinearLayout) findViewById(R.id.ll_shop_appraise);
        ll_coupon_view = (LinearLayout) findViewById(R.id.ll_coupon_view);
        llayout_coupon = (LinearLayout) findViewById(R.id.llayout_coupon);
        im_select_goods = (ImageView) findViewById(R.id.im_select_goods);
        rl_shop_select_goods = (RelativeLayout) findViewById(R.id.rl_shop_select_goods);
        im_customer_service = (ImageView) findViewById(R.id.im_customer_service);

        ll_goodsPictureItem = (LinearLayout) findViewById(R.id.ll_goodsPictureItem);
        Button bt_buy = (Button) findViewById(R.id.bt_buy_now);
        tv_add_shoppingtrolley = (TextView) findViewById(R.id.tv_add_shoppingtrolley);
        tv_buy_now = (TextView) findViewById(R.id.tv_buy_now);
        tv_shopappraise_num = (TextView) findViewById(R.id.tv_shopappraise_num);
        rl_select_goods = (RelativeLayout) findViewById(R.id.rl_select_goods);
        tv_select_goods = (TextView) findViewById(R.id.tv_select_goods);
        tv_goods_details = (TextView) findViewById(R.id.tv_goods_details);
        tv_disable = (TextView) findViewById(R.id.tv_disable);
        rl_bottom_view = (RelativeLayout) findViewById(R.id.rl_bottom_view);
        rl_goods_appraise = (RelativeLayout) findViewById(R.id.rl_goods_appraise);
        tv_goods_appraise = (TextView) findViewById(R.id.tv_goods_appraise);
        tv_shopcarnum = (TextView) findViewById(R.id.tv_shopcarnum);
        web_goods_summary = (WebView) findViewById(R.id.web_goods_summary);
        bt_buy.setOnClickListener(this);
        rl_select_goods.setOnClickListener(this);
        im_left_back.setOnClickListener(this);
        ic_topright_shoppingtrolley.setOnClickListener(this);
        im_customer_service.setOnClickListener(this);
        tv_add_shoppingtrolley.setOnClickListener(this);
        tv_buy_now.setOnClickListener(this);

    }

    /**
     * 设置导航透明值
     */
    private void setScrollViewListent() {
        // Maps the vertical scroll offset y to the top bar's background alpha and swaps the back
        // and cart icons: y of 100 gives alpha 100 with the circle icons, y of 230 gives alpha 230
        // with the plain icons, and any y above 255 is clamped to 255.
        mScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y >= 0 && y <= 255) {
                    rl_top_nav.getBackground().mutate().setAlpha(y);
                    // The icons switch at 200, before the bar reaches full opacity at 255.
                    if (y > 200) {
                        im_left_back.setImageResource(R.drawable.ic_back);
                        ic_topright_shoppingtrolley.setImageResource(R.drawable.ic_shoppingcar);

                    } else {
                        im_left_back.setImageResource(R.drawable.ic_back_circle);
                        ic_topright_shoppingtrolley.setImageResource(R.drawable.ic_shoppingtrolley);
                    }
                }
                // Negative offsets reset the bar to fully transparent with the circle icons.
                if (y < 0) {
                    im_left_back.setImageResource(R.drawable.ic_back_circle);
                    ic_topright_shoppingtrolley.setImageResource(R.drawable.ic_shoppingtrolley);
                    rl_top_nav.getBackground().mutate().setAlpha(0);
                }


                if (y > 255) {
                    im_left_back.setImageResource(R.drawable.ic_back);
                    ic_topright_shoppingtrolley.setImageResource(R.drawable.ic_shoppingcar);
                    rl_top_nav.getBackground().mutate().setAlpha(255);
                }
            }
        });
    }

    /**
     * Builds a filter for the four action strings that are also used for outgoing requests, and
     * routes each received broadcast by its action to a handler; the receiver object is created
     * only once, but registration happens on every call.
     */
    public void initAction() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("OrdersGoodsLogic.ACTION_GET_GOODS_DETAILS");
        mIntentFilter.addAction("HomePagePayLogic.ACTION_SHOPCARHANDLE");
        mIntentFilter.addAction("HomePagePayLogic.ACTION_GETCOUPON");
        mIntentFilter.addAction("HomePagePayLogic.ACTION_SHOPCARNUM");
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals("OrdersGoodsLogic.ACTION_GET_GOODS_DETAILS")) {
                        getGoodsDetailsInfo(intent);
                    } else if (action.equals("HomePagePayLogic.ACTION_SHOPCARHANDLE")) {
                        getShopCarHandleInfo(intent);
                    } else if (action.equals("HomePagePayLogic.ACTION_GETCOUPON")) {
                        getCouponInfo(intent);
                    } else if (action.equals("HomePagePayLogic.ACTION_SHOPCARNUM")) {
                        getShopCarNumInfo(intent);
                    }
                }
            };
        }
        registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    /**
     * Replaces the label text with a copy whose whole length carries a strikethrough; it has to
     * run again after any later setText, because newly set plain text carries no span.
     */
    private void addStrikeSpan(TextView tv) {
        String originalPrice = (String) tv.getText().toString();
        SpannableString spanString = new SpannableString(originalPrice);
        StrikethroughSpan span = new StrikethroughSpan();
        spanString.setSpan(span, 0, originalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    /**
     * 获取购物车数量
     */
    private void getShopCarNum(){
        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_SHOPCARNUM");
        // getShopCarNumInfo only accepts count replies whose tag equals this value.
        intent.putExtra("HomePagePayLogic.EXTRA_TAG", "GoodsDetailsActivity");
        sendAction(intent);
    }

    /**
     * 获取详情
     */
    private void getGoodsDetails() {
        Intent action = new Intent();
        // MemberID comes from the current account and is sent alongside the id from the launching
        // intent.
        action.putExtra("GoodsID", mGoodsId);
        action.putExtra("MemberID", Account.getsMemberId());
        action.setAction("OrdersGoodsLogic.ACTION_GET_GOODS_DETAILS");
        sendAction(action);

        // Records a product-detail page event each time details are requested.
        StatisticsManager.event("page_ProductDetail");

    }

    /**
     * 加入购物车回馈
     *
     * @param intent
     */
    private void getShopCarHandleInfo(Intent intent) {
        // Only a 000 code with body true shows the success dialog and refreshes the cart badge;
        // any other reply is ignored here.
        if (intent.getStringExtra("HomePagePayLogic.RES_CODE").equals("000")) {
            if (intent.getStringExtra("HomePagePayLogic.RES_BODY").equals("true")) {
                SuccessDialogUtil.getInstance().show(this, 0, "加入购物车成功");
                // The fresh count reaches the badge through getShopCarNumInfo.
                getShopCarNum();
            }
        }
    }


    /**
     * Fills the screen from the details reply when CODE is 000 and ResultObject is present;
     * otherwise nothing changes. The same JSON is parsed twice, into mGoodsDetailsEntity for
     * display and into jsonObject for the direct-buy click, and a JSONException only leaves
     * jsonObject at its previous value.
     */
    private void getGoodsDetailsInfo(Intent intent) {
        String code = intent.getStringExtra("CODE");
        if (code.equals("000")) {
            String resultObject = intent.getStringExtra("ResultObject");
            if (resultObject != null) {
                Gson gson = new Gson();
                mGoodsDetailsEntity = gson.fromJson(resultObject, GoodsDetailsEntity.class);
                try {
                    jsonObject = new JSONObject(resultObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tv_goods_title.setText(mGoodsDetailsEntity.getGoodsName());
                tv_price.setText(mGoodsDetailsEntity.getStrSellPrice());
                // With IsOriginalPrice 1 the base price is shown and then struck through at the
                // end of this method; otherwise the price and its tvYuanjian label are both
                // hidden.
                if (mGoodsDetailsEntity.getIsOriginalPrice() == 1) {
                    tv_original_price.setText("" + mGoodsDetailsEntity.getStrBasePrice());
                }else{
                    tv_original_price.setVisibility(View.GONE);
                    tvYuanjian.setVisibility(View.GONE);
                }
                mQuantityNumber = mGoodsDetailsEntity.getQuantityNumber();
                // 商品简介
                tv_goods_details.setText(mGoodsDetailsEntity.getSummary());
                // GoodsType 2 hides the add-to-cart button; the same condition is passed to the
                // spec dialog.
                if (mGoodsDetailsEntity.getGoodsType() == 2) {
                    tv_add_shoppingtrolley.setVisibility(View.GONE);
                }
                // 销售状态为2时显示已下架，隐藏底部购买栏
                if (mGoodsDetailsEntity.getStatus() == 2) {
                    rl_bottom_view.setVisibility(View.GONE);
                    tv_disable.setVisibility(View.VISIBLE);
                } else {
                    rl_bottom_view.setVisibility(View.VISIBLE);
                    tv_disable.setVisibility(View.GONE);
                }

                /*SpecType 判断商品规格是否是唯一的
                * 1、唯一
                * 2、不唯一
                * */
                if (mGoodsDetailsEntity.getSpecType() == 1) {
                    // Single-spec goods have the spec row disabled and hidden, so buying goes
                    // through setSingleSpecGoods instead of the dialog.
                    rl_select_goods.setEnabled(false);
                    rl_shop_select_goods.setVisibility(View.GONE);
                } else {
                    rl_select_goods.setEnabled(true);
                    rl_shop_select_goods.setVisibility(View.VISIBLE);
                }
                int appraiseNum = mGoodsDetailsEntity.getCommentNumber();
                // With no comments the summary block is replaced by the empty-state text and the
                // row gets no click listener, so the ll_shop_appraise case in onClick can only
                // fire when comments exist.
                if (mGoodsDetailsEntity.getCommentNumber()==0){
                    rl_goods_appraise.setVisibility(View.GONE);
                    tv_goods_appraise.setVisibility(View.VISIBLE);
                }else {
                    ll_shop_appraise.setOnClickListener(this);
                    rl_goods_appraise.setVisibility(View.VISIBLE);
                    tv_goods_appraise.setVisibility(View.GONE);
                    tv_shopappraise_num.setText("商品评价(" + appraiseNum + ")");
                }

                // The pager is looked up inside the banner container, while the dot strip comes
                // from the activity layout.
                AutoScrollViewPager bar_banner_viewpager = (AutoScrollViewPager) banner_picture_container.findViewById(R.id.bar_banner_viewpager);

                LinearLayout ll_point = (LinearLayout) findViewById(R.id.ll_banner_point);
                // Dots appear only for two or more pictures: with three pictures, three
                // banner_point views are added, and the first is selected and stored in
                // mPointIamge.
                if (mGoodsDetailsEntity.getGoodsPictureItem().size() <= 1) {
                    ll_point.setVisibility(View.GONE);
                } else {
                    ll_point.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mGoodsDetailsEntity.getGoodsPictureItem().size(); i++) {
                        View view_point = View.inflate(this, R.layout.banner_point, null);
                        ImageView im_point = (ImageView) view_point.findViewById(R.id.im_point);
                        ll_point.addView(view_point);
                        // 设置默认点颜色
                        if (i == 0) {
                            im_point.setSelected(true);
                            mPointIamge = im_point;
                        } else {
                            im_point.setSelected(false);
                        }
                        mPointImages.add(im_point);
                    }
                }
                // The adapter receives the picture list, and its click callback opens the image
                // viewer with every picture URL and the tapped position.
                BannerShopPictureAdapter bannerShopPictureAdapter = new BannerShopPictureAdapter(this, mGoodsDetailsEntity.getGoodsPictureItem());
                bar_banner_viewpager.setAdapter(bannerShopPictureAdapter);
                // 图片点击对照监听
                bannerShopPictureAdapter.setAdapterOnClickListener(new AdapterOnClickListener() {
                    @Override
                    public void sendAdapterClickData(int position) {
                        Intent intent = new Intent(GoodsDetailsActivity.this, ImagesActivity.class);
                        // 获取所有图片URL
                        ArrayList<String> imagesUrlList = new ArrayList<String>();
                        for (int i = 0; i < mGoodsDetailsEntity.getGoodsPictureItem().size(); i++) {
                            GoodsPictureEntity imageEntity = mGoodsDetailsEntity.getGoodsPictureItem().get(i);
                            imagesUrlList.add(imageEntity.getPicPath());
                        }
                        intent.putStringArrayListExtra("images_list", imagesUrlList);
                        intent.putExtra("clickIndex", position);
                        startActivity(intent);
                    }
                });
                bar_banner_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Moves the selection from the previous dot to the dot at the new page
                        // position, which relies on mPointImages having one entry per page.
                        mPointIamge.setSelected(false);
                        mPointIamge = mPointImages.get(position);
                        mPointIamge.setSelected(true);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                /**商品介绍URL 加载*/
                web_goods_summary.loadUrl(mGoodsDetailsEntity.getSummaryUrl());
                // 获取优惠券集合
                mCouponEntities = mGoodsDetailsEntity.getCouponItem();
                // An empty coupon list hides the coupon section; a non-empty one adds one row per
                // coupon plus a trailing item_coupon_none view, all sharing one 270 by 90 dp
                // layout.
                if (mCouponEntities.size() == 0) {
                    ll_coupon_view.setVisibility(View.GONE);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtil.DPTOPX(this,270), ViewUtil.DPTOPX(this,90));
                    ll_coupon_view.setVisibility(View.VISIBLE);
                    // The loop runs one step past the last coupon to append the placeholder, so
                    // two coupons add three views while mCouponViewArr receives only two.
                    for (int i = 0; i < mCouponEntities.size() + 1; i++) {
                        if (i == mCouponEntities.size()) {
                            View view1 = LayoutInflater.from(this).inflate(R.layout.item_coupon_none, null);
                            view1.setLayoutParams(layoutParams);
                            llayout_coupon.addView(view1);
                        } else {
                            View view = LayoutInflater.from(this).inflate(R.layout.item_coupon, null);
                            // Declared final so the claim click listener below can capture it.
                            final CouponEntity couponEntity = mCouponEntities.get(i);
                            TextView tv_coupon_name = (TextView) view.findViewById(R.id.tv_coupon_name);
                            TextView tv_coupon_time = (TextView) view.findViewById(R.id.tv_coupon_time);
                            TextView tv_coupon_money = (TextView) view.findViewById(R.id.tv_coupon_money);
                            TextView tv_limit = (TextView) view.findViewById(R.id.tv_limit);
                            ImageView im_coupon_bg = (ImageView) view.findViewById(R.id.im_coupon_bg);
                            tv_coupon_money.setText("" + couponEntity.getAmount());
                            RelativeLayout rl_get_coupon = (RelativeLayout) view.findViewById(R.id.rl_get_coupon);
                            // Status 2 shows the used background and hides the claim area, and
                            // such a row gets no claim listener.
                            if (couponEntity.getStatus() == 2) {
                                rl_get_coupon.setVisibility(View.GONE);
                                im_coupon_bg.setBackgroundResource(R.drawable.ic_coupon_used);
                            } else {
                                im_coupon_bg.setBackgroundResource(R.drawable.ic_coupon);
                                rl_get_coupon.setVisibility(View.VISIBLE);
                                // Tapping anywhere in rl_coupon sends a claim for this coupon's id
                                // through sendGetCoupon.
                                view.findViewById(R.id.rl_coupon).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sendGetCoupon(couponEntity.getCouponID());
                                    }
                                });

                            }

                            tv_coupon_name.setText(couponEntity.getCouponName());
                            // UsageQuotaLimit 使用条件限制类型（1:无门槛,2:满x元可使用）
                            if (couponEntity.getUsageQuotaLimit() == 1) {
                                tv_limit.setVisibility(View.GONE);
                                // UsageDateLimit 使用日限制类型（1:使用当日开始计算有效期,2:按使用期限）
                                if (couponEntity.getUsageDateLimit() == 1) {
                                    tv_coupon_time.setVisibility(View.GONE);
                                } else {
                                    // Both dates go through ViewUtil.changeToDateForCoupon and are
                                    // joined with a dash; the range is shown only when
                                    // UsageDateLimit is not 1.
                                    tv_coupon_time.setVisibility(View.VISIBLE);
                                    tv_coupon_time.setText(ViewUtil.changeToDateForCoupon(couponEntity.getBeginDate()) + "-" + ViewUtil.changeToDateForCoupon(couponEntity.getEndDate()));
                                }
                            } else {
                                tv_limit.setVisibility(View.VISIBLE);
                                // The cast drops any fraction of the threshold, so a QuotaLimit of
                                // 99.5 shows as 99.
                                tv_limit.setText("满" + (int) couponEntity.getQuotaLimit() + "元使用");
                                if (couponEntity.getUsageDateLimit() == 1) {
                                    tv_coupon_time.setVisibility(View.GONE);
                                } else {
                                    tv_coupon_time.setVisibility(View.VISIBLE);
                                    tv_coupon_time.setText(ViewUtil.changeToDateForCoupon(couponEntity.getBeginDate()) + "-" + ViewUtil.changeToDateForCoupon(couponEntity.getEndDate()));
                                }
                            }
                            view.setLayoutParams(layoutParams);
                            llayout_coupon.addView(view);
                            // Only real coupon rows are added here, which keeps the indexes
                            // aligned with mCouponEntities.
                            mCouponViewArr.add(view);

                        }


                    }
                }

                // Applied last, after the original price text was set above; when that label is
                // hidden, the span is still applied to its current text.
                addStrikeSpan(tv_original_price);
            }
        }


    }

    /**
     * 领取代金券
     *
     * @param couponID
     */
    private void sendGetCoupon(int couponID) {
        // The id is stored before sending, because the claim reply is matched back to its row only
        // through this field.
        mSelectCouponId = couponID;
        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_GETCOUPON");
        intent.putExtra("CouponID", couponID);
        sendAction(intent);
    }

    /**
     * 领取代金券结果
     */
    private void getCouponInfo(Intent intent) {
        // On code 000 each row whose coupon id equals mSelectCouponId loses its claim area,
        // switches to the used background and is disabled, and then the body picks the success or
        // failure dialog; code 001 shows failure and other codes do nothing.
        String code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        if (code.equals("000")) {
            String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
            for (int i = 0; i < mCouponEntities.size(); i++) {
                CouponEntity couponEntity = mCouponEntities.get(i);
                if (couponEntity.getCouponID() == mSelectCouponId) {
                    View view = mCouponViewArr.get(i);
                    view.findViewById(R.id.rl_get_coupon).setVisibility(View.GONE);
                    view.findViewById(R.id.im_coupon_bg).setBackgroundResource(R.drawable.ic_coupon_used);
                    // Disabling rl_coupon stops further claim taps on this row.
                    view.findViewById(R.id.rl_coupon).setEnabled(false);
                }
            }
            if (infoStr.equals("true")) {
                SuccessDialogUtil.getInstance().show(this, 0, "领取成功");

            } else {
                SuccessDialogUtil.getInstance().show(this, -1, "领取失败");
            }

        } else if (code.equals("001")) {
            SuccessDialogUtil.getInstance().show(this, -1, "领取失败");
        }
    }

    /**
     * 购物车数量显示
     * @param intent
     */
    private void getShopCarNumInfo(Intent intent) {
        String code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        String tag = intent.getStringExtra("HomePagePayLogic.EXTRA_TAG");
        // Count replies tagged for another screen are ignored; a count of 0 hides the badge, and
        // any other body string is shown as it is.
        if (tag.equals("GoodsDetailsActivity")) {
            if (code.equals("000")) {
                String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
                if(infoStr.equals("0")){
                    tv_shopcarnum.setVisibility(View.GONE);
                }else {
                    tv_shopcarnum.setVisibility(View.VISIBLE);
                    tv_shopcarnum.setText(infoStr);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs for every click before the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_left_back:
                finish();
                break;
            /**
             * 立即购买
             */
            case R.id.bt_buy_now:
                // Stock from the details reply decides this button: above 0, the raw details JSON
                // is passed to the order screen; otherwise a sold-out sheet is shown.
                if(mQuantityNumber>0) {
                    Intent intent = new Intent(getApplicationContext(), OrdersSubmittedDetailsActivity.class);
                    intent.putExtra("jsonObject", jsonObject.toString());
                    startActivity(intent);
                }else{
                    DialogSheet mDialogDelete = DialogSheet.create(this);
                    mDialogDelete.setOnClickListener(new DialogSheet.DialogOnClickListener() {
                        @Override
                        public void left() {
                            super.left();
                        }

                        @Override
                        public void right() {
                            super.right();
                        }
                    });
                    mDialogDelete.show();
                    mDialogDelete.resetTvValue("", "糟糕，商品已经被抢完!", "确定", "",null);
                }
                break;
            /**
             * 客服
             */
            case R.id.im_customer_service:
                // The entity is null until the details reply arrives, so taps before then do
                // nothing.
                if (mGoodsDetailsEntity != null) {
                    DialogPhone.create(this, mGoodsDetailsEntity.getTelephone(),mGoodsDetailsEntity.getWeChat()).showDialog();
                }
                break;
            /**
             * 立即购买
             */
            case R.id.tv_buy_now:

                // Without a prior selection, single-spec goods get a default selection with
                // quantity 1 and go straight to order confirmation, while multi-spec goods open
                // the dialog; with a selection, the order screen opens directly with it.
                if (mSelectGoodsEntity == null){

                    if (mGoodsDetailsEntity.getSpecType() == 1){
                        setSingleSpecGoods();
                        sendGoodsAction(JaltetoEnum.SelectGoodsType.BUYGOODS);
                    }else {
                        showSelectGoodsDialog(JaltetoEnum.SelectGoodsType.BUYGOODS);
                    }
                }else {
                    // Builds the same goodsList and DeliveryPrice extras as the BUYGOODS branch of
                    // sendGoodsAction.
                    Intent intent = new Intent(this,OrderConfirmActivity.class);
                    ArrayList<SelectGoodsEntity> selectGoodsArr = new ArrayList<SelectGoodsEntity>();
                    selectGoodsArr.add(mSelectGoodsEntity);
                    Gson gson = new Gson();
                    String infoStr = gson.toJson(selectGoodsArr);
                    intent.putExtra("goodsList", infoStr);
                    intent.putExtra("DeliveryPrice",mGoodsDetailsEntity.getDeliveryPrice());
                    startActivity(intent);
                }
                break;
            /**
             * 加入购物车
             */
            case R.id.tv_add_shoppingtrolley:

                // Makes the same choice as buying but ends in a cart request; with an existing
                // selection, that selection is added again unchanged.
                if(mSelectGoodsEntity == null){
                    if (mGoodsDetailsEntity.getSpecType() == 1){
                        setSingleSpecGoods();
                        sendGoodsAction(JaltetoEnum.SelectGoodsType.ADDSHOPTROLLEY);
                    }else {
                        showSelectGoodsDialog(JaltetoEnum.SelectGoodsType.ADDSHOPTROLLEY);
                    }
                }else {
                    sendGoodsAction(JaltetoEnum.SelectGoodsType.ADDSHOPTROLLEY);
                }
                break;
            /**
             * 展示选择商品
             */
            case R.id.rl_select_goods:
                // SELECTGOODS matches neither branch of sendGoodsAction, so confirming only stores
                // the selection and updates the labels.
                showSelectGoodsDialog(JaltetoEnum.SelectGoodsType.SELECTGOODS);
                break;
            /**
             * 跳转商品评论
             */
            case R.id.ll_shop_appraise:
                Intent intent = new Intent(this, GoodsAppraiseListActivity.class);
                intent.putExtra("GoodsID", mGoodsDetailsEntity.getGoodsID());
                intent.putExtra("AppraiseNum", mGoodsDetailsEntity.getCommentNumber());
                startActivity(intent);
                break;
            /**
             * 跳转购物车
             */
            case R.id.ic_topright_shoppingtrolley:
                Intent intent1 = new Intent(this, ShoppingCartActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 选择商品对话框
     */
    private void showSelectGoodsDialog(JaltetoEnum.SelectGoodsType selectGoodsType) {

        // Opens the spec dialog with the first picture, the GoodsType 2 condition, the spec list,
        // the previous choice and the sell price text; at least one picture is needed because
        // index 0 is read.
        DialogSelectGoods dialogSelectGoods = DialogSelectGoods.create(this, selectGoodsType, mGoodsDetailsEntity.getGoodsPictureItem().get(0).getPicPath(), mGoodsDetailsEntity.getGoodsType() == 2, mGoodsDetailsEntity.getGoodsSpecItem(), mSelectGoodsSpecEntity,mGoodsDetailsEntity.getStrSellPrice());
        dialogSelectGoods.show();
        dialogSelectGoods.setmOnClickListener(new DialogSelectGoods.DialogOnClickListener() {
            @Override
            public void clickSureAndGetSelectGoodsInfo(GoodsSpecEntity goodsSpecEntity, JaltetoEnum.SelectGoodsType selectGoodsType) {
                super.clickSureAndGetSelectGoodsInfo(goodsSpecEntity, selectGoodsType);
                mSelectGoodsSpecEntity = goodsSpecEntity;
                im_select_goods.setVisibility(View.GONE);
                tv_select_goods.setVisibility(View.VISIBLE);
                tv_select_goods.setText(goodsSpecEntity.getGoodsSpec1Name() + " " + goodsSpecEntity.getGoodsSpec2Name());

                // SelectGoods
                mSelectGoodsEntity = new SelectGoodsEntity();
                mSelectGoodsEntity.setGoodsID(mGoodsDetailsEntity.getGoodsID());
                mSelectGoodsEntity.setGoodsName(mGoodsDetailsEntity.getGoodsName());
                mSelectGoodsEntity.setGoodsNumber(goodsSpecEntity.getSelectNum());
                mSelectGoodsEntity.setGoodsSaleSpecID(goodsSpecEntity.getGoodsSaleSpecID());
                mSelectGoodsEntity.setSellPrice(goodsSpecEntity.getSpecSellPrice());
                mSelectGoodsEntity.setPicPath(mGoodsDetailsEntity.getGoodsPictureItem().get(0).getPicPath());
                mSelectGoodsEntity.setGoodsSpec(goodsSpecEntity.getGoodsSpec1Name() + " " + goodsSpecEntity.getGoodsSpec2Name());
                mSelectGoodsEntity.setGoodsType(mGoodsDetailsEntity.getGoodsType());
                // HandleType 1 matches the HandleType extra that the cart request sends.
                mSelectGoodsEntity.setHandleType(1);
                mSelectGoodsEntity.setGoodsSaleSpecName1(goodsSpecEntity.getParentGoodsSpecID1Name());
                mSelectGoodsEntity.setGoodsSaleSpecName2(goodsSpecEntity.getParentGoodsSpecID2Name());


                // Runs with the type returned by the dialog and needs the mSelectGoodsEntity built
                // just above.
                sendGoodsAction(selectGoodsType);
                tv_price.setText("¥" + goodsSpecEntity.getSpecSellPrice());
                // setText drops the earlier strikethrough, so it is applied again on the next
                // line.
                tv_original_price.setText("¥" + goodsSpecEntity.getSpecBasePrice());
                addStrikeSpan(tv_original_price);

            }
        });
    }

    /**
     * 加入购物车或跳转订单确认
     */
    private void sendGoodsAction(JaltetoEnum.SelectGoodsType selectGoodsType) {
        //加入购物车
        if (selectGoodsType == JaltetoEnum.SelectGoodsType.ADDSHOPTROLLEY) {
            // Cart requests carry HandleType 1 and the same tag that the count request uses.
            Intent intent = new Intent();
            intent.putExtra("HomePagePayLogic.EXTRA_TAG", "GoodsDetailsActivity");
            intent.setAction("HomePagePayLogic.ACTION_SHOPCARHANDLE");
            intent.putExtra("HandleType", 1);
            Gson gson = new Gson();
            HashMap<String, Object> infoMap = new HashMap<String, Object>();
            infoMap.put("ShoppingCarID", 0);
            infoMap.put("GoodsID", mSelectGoodsEntity.getGoodsID());
            infoMap.put("GoodsSaleSpecID", mSelectGoodsEntity.getGoodsSaleSpecID());
            infoMap.put("GoodsName", mSelectGoodsEntity.getGoodsName());
            infoMap.put("GoodsNumber", mSelectGoodsEntity.getGoodsNumber());
            infoMap.put("SellPrice", mSelectGoodsEntity.getSellPrice());
            // TotalPay is price times quantity: a price of 20 with quantity 3 gives 60.
            infoMap.put("TotalPay", mSelectGoodsEntity.getSellPrice() * mSelectGoodsEntity.getGoodsNumber());
            // The single entry is wrapped in a list, so the ShopCartGoodsItem extra is a
            // one-element JSON array with ShoppingCarID 0.
            ArrayList<HashMap<String, Object>> infoArr = new ArrayList<HashMap<String, Object>>();
            infoArr.add(infoMap);
            String jsonStr = gson.toJson(infoArr);
            intent.putExtra("ShopCartGoodsItem", jsonStr);
            sendAction(intent);
        }else if (selectGoodsType == JaltetoEnum.SelectGoodsType.BUYGOODS){
            // Order confirmation receives the selection as a one-element goodsList JSON array plus
            // the delivery price, the same extras the tv_buy_now branch builds.
            Intent intent = new Intent(this, OrderConfirmActivity.class);
            ArrayList<SelectGoodsEntity> selectGoodsArr = new ArrayList<SelectGoodsEntity>();
            selectGoodsArr.add(mSelectGoodsEntity);
            Gson gson = new Gson();
            String infoStr = gson.toJson(selectGoodsArr);
            intent.putExtra("DeliveryPrice",mGoodsDetailsEntity.getDeliveryPrice());
            intent.putExtra("goodsList", infoStr);
            startActivity(intent);
        }

    }

    /**
     * 设置单规格商品
     */
    private void setSingleSpecGoods(){
        // Reads the first spec and the first picture, so both lists must be non-empty; quantity is
        // fixed at 1, and the other fields mirror those set by the dialog callback.
        GoodsSpecEntity goodsSpecEntity = mGoodsDetailsEntity.getGoodsSpecItem().get(0);
        mSelectGoodsEntity = new SelectGoodsEntity();
        mSelectGoodsEntity.setGoodsID(mGoodsDetailsEntity.getGoodsID());
        mSelectGoodsEntity.setGoodsName(mGoodsDetailsEntity.getGoodsName());
        mSelectGoodsEntity.setGoodsNumber(1);
        mSelectGoodsEntity.setGoodsSaleSpecID(goodsSpecEntity.getGoodsSaleSpecID());
        mSelectGoodsEntity.setSellPrice(goodsSpecEntity.getSpecSellPrice());
        mSelectGoodsEntity.setPicPath(mGoodsDetailsEntity.getGoodsPictureItem().get(0).getPicPath());
        mSelectGoodsEntity.setGoodsSpec(goodsSpecEntity.getGoodsSpec1Name() + " " + goodsSpecEntity.getGoodsSpec2Name());
        mSelectGoodsEntity.setGoodsType(mGoodsDetailsEntity.getGoodsType());
        mSelectGoodsEntity.setHandleType(1);
        mSelectGoodsEntity.setGoodsSaleSpecName1(goodsSpecEntity.getParentGoodsSpecID1Name());
        mSelectGoodsEntity.setGoodsSaleSpecName2(goodsSpecEntity.getParentGoodsSpecID2Name());
    }
}
