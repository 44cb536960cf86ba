/*
 * Shows a shopping cart list fetched from the server and lets the user select items, change
 * quantities, delete items and go to order confirmation with the selection. The server list lives
 * in datas, which the adapter renders directly. selectShopCarEntitys holds the chosen items and
 * drives the total in tvTotalPrice. Every change sent through shopCartHandle ends, on success,
 * with loadDatas fetching the list again and rebuilding the selection from it. An edit mode,
 * toggled by the title-bar text view, swaps the price views for delete controls. Leaving edit mode
 * pushes the whole cart back as a replacement, so quantity edits made in the rows are saved.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.shop.OrderConfirmActivity;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.View.commonListAdapter.CommonAdapter;
import cn.com.jalteto.View.commonListAdapter.ViewHolder;
import cn.com.jalteto.util.DensityUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Sport.ShopCartEntity;
import cn.com.ralratra.logic.DataManagement;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.bt_settlement)
    Button btSettlement;
    @Bind(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @Bind(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @Bind(R.id.bt_allSelect)
    Button btAllSelect;
    @Bind(R.id.tv_freightCosts)
    TextView tvFreightCosts;
    @Bind(R.id.tv_combined)
    TextView tvCombined;
    /**
     * Title-bar action whose text, 编辑 or 完成, is itself the edit-mode state that the click handler
     * reads. It is created in loadView, so it must exist before initLogicHandle attaches its
     * listener.
     */
    private TextView mRightText;
    /**
     * Created in initLogicHandle over datas and null until then, which is why emptyLogicHande
     * checks it.
     */
    private CommonAdapter mAdapter;
    Context mContext;
    /**
     * When true, every valid row draws its selector as selected whatever the item's own flag says.
     * It is toggled by bt_allSelect.
     */
    boolean mIsAllSelect = false;
    /**
     * Edit-mode state read by each row when it decides whether to show the quantity editor and the
     * delete area.
     */
    boolean mIsEeditor = false;
    int goodsNumber = 0;
    /**
     * The same list instance the adapter renders. It is changed in place rather than reassigned,
     * so the adapter always sees the current contents.
     */
    List<ShopCartEntity.GoodsItem> datas = new ArrayList<>();
    private ShopCartEntity shopCartEntity;
    private DataManagement mDataManagement;
    /**
     * Items the user has picked. Membership is checked with contains and remove, and the list
     * feeds the total, batch deletion and settlement.
     */
    private List<ShopCartEntity.GoodsItem> selectShopCarEntitys = new ArrayList<>();
    private int goodsIndex; //商品选中下标
    //2:替换原购物车 3:将商品删除

    int HandleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before loadView uses listView's parent, and loadView creates
        // mRightText before initLogicHandle uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ButterKnife.bind(this);
        loadView();
        loadDatas();
        initLogicHandle();
    }

    public void loadView() {
        // Adds the right-hand text to the title bar, centred, with a 30-pixel right margin, then
        // installs the empty-cart view.
        mContext = this;
        mRightText = new TextView(mContext);
        addRightOptions(mRightText);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.rightMargin = 30;
        mRightText.setLayoutParams(params);
        mRightText.setText("编辑");

        //listview空状态
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_shopping_cart_empty, null);
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);

    }

    //修改购物车（替换或删除商品）
    public void shopCartHandle(int handle, int postion) {
        // Builds one request whose ShopCartGoodsItem value is a JSON array turned into a string. A
        // position of -1 sends a batch: handle 2 sends every item in datas, and any other handle
        // sends only the selection. Any other position sends just that row of datas. For example,
        // deleting the third row calls shopCartHandle(3, 2) and sends a one-element array built
        // from datas.get(2).
        JSONObject parameter = new JSONObject();
        JSONArray shopCartGoodsItems;
        try {
            if (postion == -1) { //批量处理
                parameter.put("HandleType", handle);
                shopCartGoodsItems = new JSONArray();
                int count;
                if (handle == 2) {
                    count = datas.size();
                } else {
                    count = selectShopCarEntitys.size();
                }
                for (int i = 0; i < count; i++) {
                    JSONObject goodsItem = new JSONObject();
                    ShopCartEntity.GoodsItem shopCarEntity = handle == 2 ? datas.get(i) : selectShopCarEntitys.get(i);
                    goodsItem.put("ShoppingCarID", shopCarEntity.getShoppingCarID());
                    goodsItem.put("GoodsID", shopCarEntity.getGoodsID());
                    // Items with an empty spec list are sent without a spec ID.
                    if (shopCarEntity.getGoodsSpecItem().size() != 0)
                        goodsItem.put("GoodsSaleSpecID", shopCarEntity.getGoodsSpecItem().get(0).getGoodsSaleSpecID());
                    goodsItem.put("GoodsName", shopCarEntity.getGoodsName());
                    goodsItem.put("GoodsNumber", shopCarEntity.getGoodsNumber());
                    goodsItem.put("SellPrice", shopCarEntity.getSellPrice());
                    shopCartGoodsItems.put(goodsItem);
                }
                parameter.put("ShopCartGoodsItem", shopCartGoodsItems.toString());
            } else {
                shopCartGoodsItems = new JSONArray();
                parameter.put("HandleType", handle);
                JSONObject goodsItem = new JSONObject();
                ShopCartEntity.GoodsItem shopCarEntity = datas.get(postion);
                goodsItem.put("ShoppingCarID", shopCarEntity.getShoppingCarID());
                goodsItem.put("GoodsID", shopCarEntity.getGoodsID());
                if (shopCarEntity.getGoodsSpecItem().size() != 0)
                    goodsItem.put("GoodsSaleSpecID", shopCarEntity.getGoodsSpecItem().get(0).getGoodsSaleSpecID());
                goodsItem.put("GoodsName", shopCarEntity.getGoodsName());
                goodsItem.put("GoodsNumber", shopCarEntity.getGoodsNumber());
                goodsItem.put("SellPrice", shopCarEntity.getSellPrice());
                shopCartGoodsItems.put(goodsItem);
                parameter.put("ShopCartGoodsItem", shopCartGoodsItems.toString());
            }
            // Success comes back through the handler registered in loadDatas under this tag and
            // triggers a fresh list load. A JSON error is only printed, and no request is made.
            mDataManagement.theRequestData("ShopCartHandle/PutShopCart", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadDatas() {
        // Creates a new DataManagement and requests the cart list. It then registers the single
        // handler that serves both the list and the cart-change requests; the handler dispatches
        // on the tag and acts only on code 000.
        mDataManagement = new DataManagement();
        JSONObject parameter = new JSONObject();
        mDataManagement.theRequestData("ShopCartList/GetList", parameter);
        mDataManagement.setDataSuccessfulHandle(new DataManagement.DataSuccessfulHandle() {
            @Override
            public void onSuccessfu(JSONObject result, String code, String tag) {
                if (tag.equals("ShopCartList/GetList") && code.equals("000")) {
                    // datas is cleared and refilled but not replaced, because the adapter holds
                    // this same list. The selection is rebuilt from the fresh items by
                    // ShoppingCarID, so deleted items drop out and kept ones are current.
                    datas.clear();
                    Gson gson = new Gson();
                    // The whole response is parsed into ShopCartEntity, and its result list
                    // becomes the new contents of datas.
                    shopCartEntity = gson.fromJson(result.toString(), ShopCartEntity.class);
                    datas.addAll(shopCartEntity.getResultObject());
                    List<ShopCartEntity.GoodsItem> kept = new ArrayList<>();
                    for (ShopCartEntity.GoodsItem fresh : datas)
                        for (ShopCartEntity.GoodsItem old : selectShopCarEntitys)
                            if (old.getShoppingCarID() == fresh.getShoppingCarID()) {
                                fresh.setSelect(true);
                                kept.add(fresh);
                            }
                    selectShopCarEntitys.clear();
                    selectShopCarEntitys.addAll(kept);
                    // The total is recalculated from the rebuilt selection before the rows and
                    // empty state are redrawn. The title then shows the item count; three items
                    // give 我的购物车(3).
                    combined();
                    mAdapter.notifyDataSetChanged();
                    emptyLogicHande();
                    setTitle(String.format("我的购物车(%d)",shopCartEntity.getResultObject().size()));
                }

                if (tag.equals("ShopCartHandle/PutShopCart") && code.equals("000")) {
                    // Any successful cart change, whether replace or delete, is followed by
                    // reloading the list so the screen matches the server.
                    loadDatas();
                }
            }

            @Override
            public void onFailure(JSONObject result, String code, String tag) {
                // A failure for either tag shows the raw response JSON in a long toast.
                Toast.makeText(mContext, result.toString(), Toast.LENGTH_LONG).show();
            }
        });

    }

    public void initLogicHandle() {

        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text decides the direction. Entering edit mode hides the combined,
                // total and freight views and relabels the settlement button as delete. Leaving
                // restores them and sends the whole cart as a replacement, so quantity changes
                // made in rows reach the server.
                if (mRightText.getText().toString().equals("编辑")) {
                    mRightText.setText("完成");
                    mIsEeditor = true;
                    tvCombined.setVisibility(View.GONE);
                    tvTotalPrice.setVisibility(View.GONE);
                    tvFreightCosts.setVisibility(View.GONE);
                    btSettlement.setText("删除");
                } else {
                    btSettlement.setText("结算");
                    mIsEeditor = false;
                    mRightText.setText("编辑");
                    tvCombined.setVisibility(View.VISIBLE);
                    tvTotalPrice.setVisibility(View.VISIBLE);
                    tvFreightCosts.setVisibility(View.VISIBLE);
                    shopCartHandle(2,-1); //完成事件替换购物车
                }
                goodsNumber = 0;
                // Redrawing makes every row pick up the new mIsEeditor value for its editor and
                // delete areas.
                mAdapter.notifyDataSetChanged();
            }
        });


        // Rows are drawn straight from datas, so changing that list and calling
        // notifyDataSetChanged is what refreshes them.
        mAdapter = new CommonAdapter<ShopCartEntity.GoodsItem>(mContext, R.layout.item_shopping_cart, datas) {
            @Override
            protected void convert(final ViewHolder viewHolder, final ShopCartEntity.GoodsItem item, final int position) {
                // 1可购买 2无效(可删除)
                final Button goodsSelect = viewHolder.getView(R.id.bt_goods_Select);
                // Rows are recycled, so each branch resets the selector button's text, size,
                // margins and background. Status 2 turns it into a small grey tag and shows the
                // rl_ItemView overlay. Any other status restores a 24dp selectable button with
                // wider margins.
                if (item.getStatus() == 2) {
                    //设置商品为无效 修改shape背景色为灰色
                    ViewGroup.LayoutParams layoutParams = goodsSelect.getLayoutParams();
                    goodsSelect.setText("无效");
                    layoutParams.width = DensityUtil.dip2px(mContext, 28);
                    layoutParams.height = DensityUtil.dip2px(mContext, 16);
                    goodsSelect.setLayoutParams(layoutParams);
                    setMargins(goodsSelect, DensityUtil.dip2px(mContext, 13), DensityUtil.dip2px(mContext, 0), DensityUtil.dip2px(mContext, 13), DensityUtil.dip2px(mContext, 0));
                    goodsSelect.setBackgroundResource(R.color.caaaaaa);
                    viewHolder.setVisible(R.id.rl_delete, mIsEeditor);
                    viewHolder.setVisible(R.id.rl_ItemView, true);
                } else {
                    viewHolder.setVisible(R.id.rl_ItemView, false);
                    goodsSelect.setText("");
                    viewHolder.setVisible(R.id.ll_editor, mIsEeditor);
                    viewHolder.setVisible(R.id.rl_delete, mIsEeditor);
                    goodsSelect.setBackgroundResource(R.drawable.shopping_cart_button_select);
                    setMargins(goodsSelect, DensityUtil.dip2px(mContext, 18), DensityUtil.dip2px(mContext, 0), DensityUtil.dip2px(mContext, 18), DensityUtil.dip2px(mContext, 0));
                    ViewGroup.LayoutParams layoutParams = goodsSelect.getLayoutParams();
                    layoutParams.width = DensityUtil.dip2px(mContext, 24);
                    layoutParams.height = DensityUtil.dip2px(mContext, 24);
                    goodsSelect.setLayoutParams(layoutParams);
                    // Select-all overrides the item's own flag only for drawing. The item flags
                    // themselves are set by allCombined.
                    if (mIsAllSelect) {
                        goodsSelect.setSelected(mIsAllSelect);
                    } else {
                        goodsSelect.setSelected(item.isSelect());
                    }
                }
                viewHolder.setText(R.id.tv_goods_name, item.getGoodsName());
                final Button reduceGoods = viewHolder.getView(R.id.bt_reduceGoods);
                Button addGoods = viewHolder.getView(R.id.bt_addGoods);
                TextView numberGoods = viewHolder.getView(R.id.tv_goods_count);
                // The count is shown twice: as X followed by the number in tv_goods_count, and as
                // the plain number in the editor.
                numberGoods.setText("X" + item.getGoodsNumber());
                viewHolder.setText(R.id.tv_numberGoods, item.getGoodsNumber() + "");
                viewHolder.setText(R.id.tv_goods_price, "¥" + item.getSellPrice());
                viewHolder.setImageUrCorners(R.id.iv_goodsImg, item.getPicPath(), R.mipmap.placehold_image, 6);
                // Only the first spec entry's two names are shown, separated by a space.
                if (item.getGoodsSpecItem().size() != 0)
                    viewHolder.setText(R.id.tv_goods_style, item.getGoodsSpecItem().get(0).getGoodsSpec1Name() + " " + item.getGoodsSpecItem().get(0).getGoodsSpec2Name());

                int getSpecQuantityNumber = 22;
                if (getSpecQuantityNumber == 0) viewHolder.setVisible(R.id.tv_SpecQuantityNumber, true);
                else viewHolder.setVisible(R.id.tv_SpecQuantityNumber, false);

                ImageView deleteGoods = viewHolder.getView(R.id.iv_deleteGoods);

                goodsSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the button and mirrors the change in selectShopCarEntitys and
                        // the item's flag, then recomputes the total. For example, with an item at
                        // 15.00 and count 2 already selected, selecting another at 9.90 with count
                        // 1 moves the total from ¥30.00 to ¥39.90.
                        goodsSelect.setSelected(!goodsSelect.isSelected());
                        if (selectShopCarEntitys.contains(item)) {
                            selectShopCarEntitys.remove(item);
                            item.setSelect(false);
                        } else {
                            selectShopCarEntitys.add(item);
                            item.setSelect(true);
                        }
                        combined(); // 商品合计
                        goodsIndex = position;
                    }
                });

                reduceGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Decrements the count with a floor of 1: a count of 1 drops to 0 and is
                        // reset to 1. The change stays in the item and its editor text until edit
                        // mode is left and the cart is replaced.
                        goodsNumber = item.getGoodsNumber();
                        goodsNumber--;
                        if (goodsNumber == 0) goodsNumber = 1;
                        item.setGoodsNumber(goodsNumber);
                        viewHolder.setText(R.id.tv_numberGoods, item.getGoodsNumber() + "");
                        goodsIndex = position;
                    }
                });

                addGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Increments without an upper limit. As with decrement, only the item and
                        // the editor text change here.
                        goodsNumber = item.getGoodsNumber();
                        goodsNumber++;
                        item.setGoodsNumber(goodsNumber);
                        viewHolder.setText(R.id.tv_numberGoods, item.getGoodsNumber() + "");
                        goodsIndex = position;
                    }
                });

                deleteGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    DialogSheet mDialogDelete =    DialogSheet.create(mContext);
                        // Only the right-hand dialog button deletes, and it deletes just this row
                        // through shopCartHandle(3, position). The reload that follows refreshes
                        // the list.
                        mDialogDelete.setOnClickListener(new DialogSheet.DialogOnClickListener() {
                            @Override
                            public void left() {
                                super.left();
                            }

                            @Override
                            public void right() {
                                super.right();
                                shopCartHandle(3,position);
                            }
                        });

                    mDialogDelete.show();
                    mDialogDelete.resetTvValue("","确定要将这个商品删除？","取消","确定",null);
                    }
                });

            }
        };

        listView.setAdapter(mAdapter);
        // The empty check runs here once the adapter exists, so the bottom bar and title action
        // start in the right state.
        emptyLogicHande();
    }

    /**
     * 设置margin的值
     */

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Applies the margins only when the view's layout params support them; otherwise nothing
        // changes. requestLayout makes the new margins take effect on the next layout pass.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v
                    .getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public void combined() {
        // Sums price times count over the selection, counting only status 1 items; an empty
        // selection shows ¥0.00. For example, 12.5 × 2 plus 3 × 1 gives ¥28.00 after the 0.00
        // format.
        double totalPrice = 0.00;
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        if (selectShopCarEntitys.size() != 0) {
            for (int i = 0; i < selectShopCarEntitys.size(); i++) {
           ShopCartEntity.GoodsItem resultEntity = selectShopCarEntitys.get(i);
            if (resultEntity.getStatus() == 1)
            totalPrice += resultEntity.getSellPrice() * resultEntity.getGoodsNumber();
        }
        tvTotalPrice.setText("¥" + df.format(totalPrice));
       }else
        tvTotalPrice.setText("¥" + df.format(totalPrice));
    }

    public void allCombined(boolean isAll) {
        // With isAll true, it adds each status 1 item in datas to the selection once, marks it
        // selected and adds it to the total, while invalid items stay out. With false, it clears
        // every flag and the selection, so the total shows ¥0.00.
        double totalPrice = 0.00;
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        if (datas != null) {
            if (isAll) {
                for (int i = 0; i < datas.size(); i++) {
                    ShopCartEntity.GoodsItem resultEntity = datas.get(i);
                    if (resultEntity.getStatus() == 1) {
                        totalPrice += resultEntity.getSellPrice() * resultEntity.getGoodsNumber();
                        if (!selectShopCarEntitys.contains(resultEntity))
                            selectShopCarEntitys.add(resultEntity);
                        resultEntity.setSelect(true);
                    }
                }
            } else {
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setSelect(false);
                }
                selectShopCarEntitys.clear();
            }
        }
        tvTotalPrice.setText("¥" + df.format(totalPrice));
        mAdapter.notifyDataSetChanged();
    }

    public void emptyLogicHande() {
        // Hides the bottom bar and title action when the cart is empty. When the cart has items
        // and edit mode is off, it resets the label to 编辑 and shows both; in edit mode it leaves
        // them as they are.
        if (datas == null || datas.size() == 0) {
            rlBottom.setVisibility(View.GONE);
            mRightText.setVisibility(View.GONE);
        } else {
            if (!mIsEeditor) {
                mRightText.setText("编辑");
                mRightText.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.VISIBLE);
            }
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.bt_settlement, R.id.bt_allSelect})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_settlement:    //结算或删除
                // The button's own text tells the mode. The delete label sends a batch delete of
                // the selection; otherwise the selection goes to checkout. Both paths refuse an
                // empty selection with a toast.
                if (btSettlement.getText().toString().equals("删除")) {
                    if (selectShopCarEntitys.size() == 0)
                        NotifyUtil.showToast("请选择商品!");
                    else
                        shopCartHandle(3, -1);
                } else {
                    if (selectShopCarEntitys.size() == 0)
                        NotifyUtil.showToast("请选择商品!");
                    else {
                        Intent intent = new Intent(mContext, OrderConfirmActivity.class);
                        List<ShopCartEntity.GoodsItem> selectGoodsArr = new ArrayList<ShopCartEntity.GoodsItem>();
                        selectGoodsArr.addAll(selectShopCarEntitys);
                        // The delivery price comes from the cheapest selected item, and the strict
                        // comparison keeps the first one on a tie. For example, items at 30
                        // (delivery 5) and 20 (delivery 8) pass 8. An item priced at or above the
                        // start value 10000000 never sets the delivery price.
                        double min = 10000000, deliveryPrice = 0.00;
                        for (int i = 0; i < selectShopCarEntitys.size(); i++) {
                            ShopCartEntity.GoodsItem item = selectShopCarEntitys.get(i);
                            if (item.getSellPrice() < min) {
                                min = item.getSellPrice();
                                deliveryPrice = item.getDeliveryPrice();
                            }
                        }
                        Gson gson = new Gson();
                        // The selection is copied and passed as a Gson JSON string, together with
                        // the delivery price and a flag marking that checkout comes from the cart.
                        String infoStr = gson.toJson(selectGoodsArr);
                        intent.putExtra("goodsList", infoStr);
                        intent.putExtra("DeliveryPrice", deliveryPrice);
                        intent.putExtra("mIsShoppingCart", true);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.bt_allSelect:    //全选
                // Flips select-all, updates the selection and total, then redraws the rows and the
                // button's selected state.
                mIsAllSelect = !mIsAllSelect ? true : false;
                allCombined(mIsAllSelect);
                mAdapter.notifyDataSetChanged();
                btAllSelect.setSelected(mIsAllSelect);
                break;

            default:
                // Any other id is handed to BaseActivity's onClick.
                super.onClick(view);
                break;
        }
    }

}
