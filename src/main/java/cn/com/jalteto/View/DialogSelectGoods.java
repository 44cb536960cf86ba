/*
 * Shows a bottom dialog where the buyer picks a two-level goods specification and a quantity, then
 * passes the chosen entry to a listener. siftGoodsSpecificationArr groups the flat list by
 * first-level ID. onCreate turns each group into one first-level label; tapping a label either
 * completes the choice or calls setAttString and setAtt to build second-level labels from that
 * group. mSelectMap holds the highlighted labels, mSelectGoodsEntity the completed choice, and
 * mSelectSpecEntity the preselection that decides which labels start highlighted. The quantity
 * buttons and confirm act only once mSelectGoodsEntity is set, and confirm needs a listener set
 * through setmOnClickListener.
 */
package cn.com.jalteto.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.ralratra.entity.HomePageEntity.pay.GoodsSpecEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogSelectGoods extends Dialog implements View.OnClickListener {
    private HashMap<String, TextView> mSelectMap = new HashMap<>();//"one":一级规格选中项，"two"：二级规格选中项
    /**
     * Specification groups built by siftGoodsSpecificationArr. Each inner list holds the entries
     * sharing one first-level ID in first-seen order and is never empty, so get(0) always serves
     * as the group's representative.
     */
    private ArrayList<ArrayList<GoodsSpecEntity>> mGoodsSpecificationArr = new ArrayList<>();
    /**
     * Preselection passed to create. When non-null, onCreate and setAtt highlight labels whose
     * first-level name and second-level ID match it. A first-level tap that clears an earlier
     * first-level highlight sets it to null, so later second-level rebuilds stop preselecting.
     */
    private GoodsSpecEntity mSelectSpecEntity = new GoodsSpecEntity();
    /**
     * Null until a complete specification is chosen or preselected: a first-level item with no
     * second level, or a second-level item. The quantity buttons and confirm stay blocked while it
     * is null.
     */
    private GoodsSpecEntity mSelectGoodsEntity;
    private JaltetoEnum.SelectGoodsType mSelectGoodsType;
    /**
     * Flat list of every specification entry as given to create. It must not be null, since the
     * grouping copies it with addAll, and the grouping reads it without changing it.
     */
    private ArrayList<GoodsSpecEntity> mGoodsSpecItemList;
    private TextView tv_sureselect,tv_goods_num,tv_goods_specification,tv_goods_price,tv_attribute_title,tv_attribute_title_bottom;
    private ImageView im_goods_image,im_close_dialog;
    private Context mContent;
    private DialogOnClickListener mOnClickListener;
    private LabelsViewGroup viewgroup_labels,viewgroup_labels_bottom;
    private boolean mIsVirtualGoods;
    private String mGoodsUrl;
    /**
     * Shown as-is, with no currency sign added, as the price when no specification is preselected.
     */
    private String mStrSellPrice;
    private RelativeLayout rl_buynum;
    private LinearLayout ll_labels_attribute_bottom;

    /**
     * Builds the dialog with the bottom style and pins its window to the bottom at full width and
     * content height. The layout set on the window here is replaced when onCreate calls
     * setContentView on first show, so the visible content comes from dialog_select_goods.
     */
    public static DialogSelectGoods create(Context context, JaltetoEnum.SelectGoodsType selectGoodsType, String url, boolean isVirtualGoods, ArrayList<GoodsSpecEntity> goodsSpecItem, GoodsSpecEntity goodsSpecEntity, String strSellPrice){
        DialogSelectGoods dialogShare = new DialogSelectGoods(context,R.style.dialog_bottom, selectGoodsType, url,isVirtualGoods,goodsSpecItem,goodsSpecEntity,strSellPrice);
        Window window = dialogShare.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(context, R.layout.dialog_share, null);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialogShare;
    }

    /**
     * Private, so instances come only from create. It only stores the arguments; views are bound
     * later in onCreate.
     */
    private DialogSelectGoods(Context context, int theme, JaltetoEnum.SelectGoodsType selectGoodsType, String url, boolean isVirtualGoods, ArrayList<GoodsSpecEntity> goodsSpecItem, GoodsSpecEntity goodsSpecEntity, String strSellPrice){
        super(context, theme);
        mContent = context;
        mSelectGoodsType = selectGoodsType;
        mGoodsSpecItemList = goodsSpecItem;
        mSelectSpecEntity = goodsSpecEntity;
        mGoodsUrl = url;
        mIsVirtualGoods = isVirtualGoods;
        mStrSellPrice = strSellPrice;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_goods);
        tv_sureselect =  (TextView) findViewById(R.id.tv_sureselect);
        tv_sureselect.setOnClickListener(this);
        im_close_dialog =  (ImageView) findViewById(R.id.im_close_dialog);
        im_close_dialog.setOnClickListener(this);
        viewgroup_labels =  (LabelsViewGroup) findViewById(R.id.viewgroup_labels);
        viewgroup_labels_bottom =  (LabelsViewGroup) findViewById(R.id.viewgroup_labels_bottom);
        findViewById(R.id.im_add_goods).setOnClickListener(this);
        findViewById(R.id.im_subduct_goods).setOnClickListener(this);
        tv_goods_num =  (TextView) findViewById(R.id.tv_goods_num);
        tv_goods_specification =  (TextView) findViewById(R.id.tv_goods_specification);
        tv_goods_price =  (TextView) findViewById(R.id.tv_goods_price);
        im_goods_image =  (ImageView) findViewById(R.id.im_goods_image);
        tv_attribute_title =  (TextView) findViewById(R.id.tv_attribute_title);
        tv_attribute_title_bottom =  (TextView) findViewById(R.id.tv_attribute_title_bottom);
        ll_labels_attribute_bottom = (LinearLayout) findViewById(R.id.ll_labels_attribute_bottom);
        ImageLoaderTool.displaySrcImage(im_goods_image,mGoodsUrl, R.mipmap.placehold_image);
        rl_buynum = (RelativeLayout) findViewById(R.id.rl_buynum);
        // Grouping has to run before the label loop below, which iterates the groups it produces.
        siftGoodsSpecificationArr();
        if (mIsVirtualGoods){
            rl_buynum.setVisibility(View.GONE);
        }
        // A preselection counts as a complete choice, so the quantity buttons and confirm work at
        // once, and the price shows one unit.
        if (mSelectSpecEntity!=null){
            mSelectGoodsEntity = mSelectSpecEntity;
            tv_goods_price.setText("￥"+mSelectSpecEntity.getSpecSellPrice());
            tv_goods_specification.setText("已选: "+mSelectSpecEntity.getGoodsSpec1Name()+" "+mSelectSpecEntity.getGoodsSpec2Name());
        }
        // One first-level label per group, titled with the first-level name of the group's first
        // entry.
        for (int i = 0; i < mGoodsSpecificationArr.size(); i++) {
            final TextView textView = new TextView(mContent);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(25, 15, 25, 15);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setTextSize(16);
            textView.setBackgroundResource(R.drawable.tv_labels_status);
            final ArrayList<GoodsSpecEntity> goodsArr = mGoodsSpecificationArr.get(i);
            final GoodsSpecEntity goodsSpecEntity;
            // For i == 0, get(i) is get(0). Without a preselection, the first group's second-level
            // row is built at once even though no first-level label is highlighted, and the price
            // shows mStrSellPrice.
            if (i == 0) {
                goodsSpecEntity = goodsArr.get(i);
                textView.setText(goodsSpecEntity.getGoodsSpec1Name());
                if (mSelectSpecEntity!=null){
                    // Matches by first-level name. On a match the label is highlighted and stored
                    // as "one", and the group's second-level labels are built; setAtt then
                    // highlights the entry whose second-level ID equals the preselection's.
                    if (goodsSpecEntity.getGoodsSpec1Name().equals(mSelectSpecEntity.getGoodsSpec1Name())){
                        textView.setSelected(true);
                        mSelectMap.put("one", textView);
                        setAttString(goodsSpecEntity, goodsArr);
                    }
                }else {
                    setAttString(goodsSpecEntity, goodsArr);
                    tv_goods_price.setText(mStrSellPrice);
                }
            } else {
                // Other groups build their second-level row only when they match the preselection,
                // so with no preselection only the first group's row appears at start.
                goodsSpecEntity = goodsArr.get(0);
                textView.setText(goodsSpecEntity.getGoodsSpec1Name());
                if (mSelectSpecEntity!=null){
                    if (goodsSpecEntity.getGoodsSpec1Name().equals(mSelectSpecEntity.getGoodsSpec1Name())){
                        textView.setSelected(true);
                        mSelectMap.put("one", textView);
                        setAttString(goodsSpecEntity, goodsArr);
                    }
                }
            }
            // The group's first entry decides for the whole group whether a second level exists.
            final GoodsSpecEntity entity = goodsSpecEntity;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the old first-level highlight, and the second-level one with it,
                    // before storing the new label. The second-level highlight is cleared here
                    // only when a first-level one was stored.
                    if (mSelectMap.get("one")!=null) {
                        mSelectMap.get("one").setSelected(false);
                        mSelectMap.remove("one");
                        mSelectSpecEntity = null;
                        if (mSelectMap.get("two")!=null) {
                            mSelectMap.get("two").setSelected(false);
                            mSelectMap.remove("two");
                        }
                    }
                    mSelectMap.put("one", textView);
                    // With no second level, the group's first entry is itself the complete choice,
                    // so price and specification text are final. Otherwise the second-level row is
                    // rebuilt for this group and the choice stays empty until a second-level label
                    // is tapped.
                    if (entity.getGoodsSpec2ID() == 0 ||entity.getGoodsSpec2Name().isEmpty()) {
                        ll_labels_attribute_bottom.setVisibility(View.GONE);
                        mSelectGoodsEntity = entity;
                        tv_goods_price.setText("￥"+mSelectGoodsEntity.getSpecSellPrice());
                        tv_goods_specification.setText("已选: "+mSelectGoodsEntity.getGoodsSpec1Name()+" "+mSelectGoodsEntity.getGoodsSpec2Name());
                    } else {
                        setAttString(entity, goodsArr);
                        tv_goods_specification.setText("已选: "+goodsArr.get(0).getGoodsSpec1Name());
                        mSelectGoodsEntity = null;
                    }
                    // Each first-level tap resets the count to 1, so a count never carries over to
                    // a different first-level specification.
                    tv_goods_num.setText("1");
                    textView.setSelected(true);
                }
            });
            viewgroup_labels.addView(textView);
        }
    }

    /**
     * Rebuilds the second-level labels for one group. Old labels are removed first, so switching
     * groups does not stack rows. The row titles come from the first entry's parent names and are
     * left unchanged when those are null.
     */
    private void setAtt(final ArrayList<GoodsSpecEntity> goodsSpecEntity){
        viewgroup_labels_bottom.removeAllViews();
        for (int i = 0; i < goodsSpecEntity.size(); i++) {
            final TextView textView = new TextView(mContent);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(25, 15, 25, 15);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setTextSize(16);
            textView.setBackgroundResource(R.drawable.tv_labels_status);
            if (i==0){
                if (goodsSpecEntity.get(i).getParentGoodsSpecID1Name() != null)
                    tv_attribute_title.setText(goodsSpecEntity.get(i).getParentGoodsSpecID1Name());
                if (goodsSpecEntity.get(i).getParentGoodsSpecID2Name() != null)
                    tv_attribute_title_bottom.setText(goodsSpecEntity.get(i).getParentGoodsSpecID2Name());
            }
            textView.setText(goodsSpecEntity.get(i).getGoodsSpec2Name());
            // Entries with no stock are disabled and drawn with the unenabled background. Android
            // does not fire clicks on a disabled view, so these entries cannot become the choice.
            if (goodsSpecEntity.get(i).getSpecQuantityNumber() <= 0) {
                textView.setEnabled(false);
                textView.setBackgroundResource(R.drawable.tv_labels_unenable_status);
            } else {
                textView.setEnabled(true);
                textView.setBackgroundResource(R.drawable.tv_labels_status);
            }
            // Without a preselection, the selected state of new labels is left at its default.
            if (mSelectSpecEntity!=null){
                if (goodsSpecEntity.get(i).getGoodsSpec2ID()==mSelectSpecEntity.getGoodsSpec2ID()){
                    textView.setSelected(true);
                    mSelectMap.put("two",textView);
                }else{
                    textView.setSelected(false);
                }
            }
            // finalI captures the loop index, so each listener picks its own entry from the group.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps a single second-level highlight: the previous label is cleared and
                    // this one is stored as "two". The tap completes the choice, and the price
                    // shows one unit of the chosen entry.
                    if (mSelectMap.get("two")!=null){
                        mSelectMap.get("two").setSelected(false);
                    }
                    mSelectMap.put("two",textView);
                    textView.setSelected(true);
                    mSelectGoodsEntity = goodsSpecEntity.get(finalI);
                    tv_goods_price.setText("￥"+mSelectGoodsEntity.getSpecSellPrice());
                    tv_goods_specification.setText("已选: "+mSelectGoodsEntity.getGoodsSpec1Name()+" "+mSelectGoodsEntity.getGoodsSpec2Name());
                }
            });
            viewgroup_labels_bottom.addView(textView);
        }

    }

    /**
     * Shows and fills the second-level row only when the entry has a non-zero second-level ID and
     * a non-empty second-level name; otherwise it hides the row. When the ID is non-zero the name
     * must be non-null, because isEmpty is called on it.
     */
    private void setAttString(GoodsSpecEntity goodsSpecEntity, final ArrayList<GoodsSpecEntity> goodsArr) {
        if (goodsSpecEntity.getGoodsSpec2ID() != 0 && !goodsSpecEntity.getGoodsSpec2Name().isEmpty()) {
            ll_labels_attribute_bottom.setVisibility(View.VISIBLE);
            setAtt(goodsArr);
        } else {
            ll_labels_attribute_bottom.setVisibility(View.GONE);
        }

    }

    /**
     * Groups the flat list by first-level ID, keeping the order in which each ID first appears.
     * Entry 0 always starts the first group. After that, each pass of i moves one entry from
     * tempArrList, either into the group with a matching ID or into a new group. The match is
     * against the ID of the entry being moved. An empty list gives no
     * groups.
     */
    private void siftGoodsSpecificationArr() {
        // Working copy. Entries are removed from it as they are placed, while the source list
        // stays whole and sets the number of passes.
        ArrayList<GoodsSpecEntity> tempArrList = new ArrayList<>();
        tempArrList.addAll(mGoodsSpecItemList);
        // Example with first-level IDs A, A, A, B: pass 0 makes group [A0] and leaves [A1, A2, B];
        // pass 1 adds A1 to group A, then finds no group for B, makes [B] and stops with [A2]
        // left; pass 2 adds A2 to group A. Each pass that still has entries places at least the
        // first one, so n passes place all n.
        for (int i = 0; i < mGoodsSpecItemList.size(); i++) {
            int mGoodsSpec1Id = mGoodsSpecItemList.get(i).getGoodsSpec1ID();
            ArrayList<GoodsSpecEntity> goodsArr = new ArrayList<>();
            if (i != 0) {
                // Set to false after each group that does not match and back to true on a match,
                // so after the k loop it tells whether the entry found a group.
                boolean mIsContain = true;
                for (int j = 0; j < tempArrList.size(); j++) {
                    GoodsSpecEntity goodsSpecEntity = tempArrList.get(j);
                    for (int k = 0; k < mGoodsSpecificationArr.size(); k++) {
                        int goodsSpec1ID = mGoodsSpecificationArr.get(k).get(0).getGoodsSpec1ID();
                        if (goodsSpecEntity.getGoodsSpec1ID()==goodsSpec1ID){
                            // Removing at j shifts later entries down while j still advances, so
                            // the entry that followed a match waits for a later pass.
                            tempArrList.remove(goodsSpecEntity);
                            mGoodsSpecificationArr.get(k).add(goodsSpecEntity);
                            mIsContain = true;
                            break;
                        }
                        mIsContain = false;
                    }
                    // Opening a new group ends the pass, so each pass opens at most one group.
                    if (!mIsContain){
                        ArrayList<GoodsSpecEntity> goodsArr1 = new ArrayList<>();
                        tempArrList.remove(goodsSpecEntity);
                        goodsArr1.add(goodsSpecEntity);
                        mGoodsSpecificationArr.add(goodsArr1);
                        break;
                    }
                }
            } else {
                GoodsSpecEntity goodsSpecEntity = mGoodsSpecItemList.get(i);
                tempArrList.remove(goodsSpecEntity);
                goodsArr.add(goodsSpecEntity);
                mGoodsSpecificationArr.add(goodsArr);
            }
        }
    }

    /**
     * Shows the dialog only when it is not already showing, and returns it for chaining.
     */
    public DialogSelectGoods showDialog(boolean isSelfOrCollection){
        if (!isShowing()){
            show();
        }
        return this;
    }

    public DialogSelectGoods dismissDailog(){
        if (isShowing()){
            dismiss();
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_close_dialog:
                dismiss();
                break;
            // Adds one to the displayed count and shows the total. With a unit price of 20 and "2"
            // shown, the count becomes 3 and the price becomes 60 with the currency sign in front.
            case R.id.im_add_goods:
                if (mSelectGoodsEntity==null){
                    NotifyUtil.showToast("请选择商品规格");
                    break;
                }
                int numberAdd = 1+StringUtils.stringToInt(tv_goods_num.getText().toString());
                tv_goods_num.setText(""+numberAdd);
                tv_goods_price.setText("￥"+mSelectGoodsEntity.getSpecSellPrice()*numberAdd);
                break;
            case R.id.im_subduct_goods:
                if (mSelectGoodsEntity==null){
                    NotifyUtil.showToast("请选择商品规格");
                    break;
                }
                // Floors at 1: a count of "1" gives 0, which is raised back to 1, so the total
                // never drops below one unit.
                int numberSul = StringUtils.stringToInt(tv_goods_num.getText().toString())-1;
                if( numberSul<=1){
                    numberSul = 1;
                }
                tv_goods_num.setText(""+numberSul);
                tv_goods_price.setText("￥"+mSelectGoodsEntity.getSpecSellPrice()*numberSul);
                break;
            case R.id.tv_sureselect:
                if (mSelectGoodsEntity==null){
                    NotifyUtil.showToast("请选择商品规格");
                    break;
                }
                // The displayed count is stored as the entry's selected number before hand-off.
                // setmOnClickListener must have been called by now, since the listener is invoked
                // directly. Any type other than the two named ones is passed on as SELECTGOODS,
                // and then the dialog closes.
                mSelectGoodsEntity.setSelectNum(StringUtils.stringToInt(tv_goods_num.getText().toString()));
                if (mSelectGoodsType == JaltetoEnum.SelectGoodsType.ADDSHOPTROLLEY){
                    mOnClickListener.clickSureAndGetSelectGoodsInfo(mSelectGoodsEntity, JaltetoEnum.SelectGoodsType.ADDSHOPTROLLEY);
                }else if (mSelectGoodsType == JaltetoEnum.SelectGoodsType.BUYGOODS){
                    mOnClickListener.clickSureAndGetSelectGoodsInfo(mSelectGoodsEntity, JaltetoEnum.SelectGoodsType.BUYGOODS);
                }else{
                    mOnClickListener.clickSureAndGetSelectGoodsInfo(mSelectGoodsEntity, JaltetoEnum.SelectGoodsType.SELECTGOODS);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setmOnClickListener(DialogOnClickListener mOnClickListener){
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Abstract class with an empty default; a subclass overrides clickSureAndGetSelectGoodsInfo to
     * receive the chosen entry, with its selected count, and the action type.
     */
    public static abstract class DialogOnClickListener{
         public void clickSureAndGetSelectGoodsInfo(GoodsSpecEntity goodsSpecEntity, JaltetoEnum.SelectGoodsType type){};

     }

}
