/*
 * Creates, edits or deletes a delivery address and sends the result through `DataManagement`. The
 * intent chooses the mode: create builds a fresh entity, while edit and delete prefill the form
 * from the passed entity. Three text watchers and a check at save time keep the save button
 * enabled only when name, 11-character phone, detail and region are all filled. The region comes
 * from three linked wheels built on first use from `LocationManager`'s province list. In create
 * mode, `submitAddress` maps the wheel positions back into that same list to get codes and names.
 */
package cn.com.jalteto.Activity.shop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Manager.LocationManager;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Goods.AddressEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressDetailActivity extends BaseActivity implements TextWatcher {

    /**
     * These fields are set by the generated view binder during `ButterKnife.bind` in `onCreate`,
     * so they are null before that call.
     */
    @Bind(R.id.rlayout_directories) RelativeLayout rlayout_directories;
    @Bind(R.id.edit_name) EditText edit_name;
    @Bind(R.id.edit_phone) EditText edit_phone;
    @Bind(R.id.rlayout_area) RelativeLayout rlayout_area; // 显示省市县 自定义选择框
    @Bind(R.id.tv_area) TextView tv_area;  // 显示的省市县
    @Bind(R.id.edit_address_detail) EditText edit_address_detail; // 地址详情
    @Bind(R.id.llayout_set_default_address) LinearLayout llayout_set_default_address; // 设置默认地址
    @Bind(R.id.iv_default_address) ImageView iv_default_address; // 地址对号
    @Bind(R.id.rlayout_delete_address) RelativeLayout rlayout_delete_address; // 删除地址

    @Bind(R.id.llayout_wheelView_content) LinearLayout llayout_wheelView_content;
    @Bind(R.id.tv_cancel) TextView tv_cancel;
    @Bind(R.id.tv_submit) TextView tv_submit;
    /**
     * Not bound. It is looked up in `initWheel` on the first area tap, and staying null until then
     * is how `onClick` tells whether the wheels were built.
     */
    LinearLayout llayout_wheelView; // 自定义省市区选择器

    /**
     * Holds the passed entity in edit/delete mode or a new one in create mode. The wheel submit
     * writes the chosen region names into it.
     */
    private AddressEntity mAddressEntity;
    private boolean mIsDefaultAddress = false; // true 为默认地址 false为非默认地址
    private WheelView mProvincesWheelView, mCityWheelView, mAreaWheelView; // 滚轮选择器
    /**
     * Recomputed by `setClickAbleState` after each text change and again before every save tap.
     */
    private boolean mIsSaveAble = false;
    private static final int REQUEST_CONTACT = 1001;
    private DataManagement mDataManagement;
    /**
     * `submitAddress` also receives 3 for delete. In that case only the type and the address id
     * are sent.
     */
    private int mHandleType; // 操作类型  1、新建地址，2、编辑地址
    private TextView tv_nav_right;
    /**
     * Same list `loadProvinces` reads, so a wheel position `i` refers to `mProvincesList.get(i)`.
     */
    private List<LocationManager.Province> mProvincesList;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_address_detail);
        // Must run before `initLayout` and `initData`, which both use the bound views.
        ButterKnife.bind(this);
        setBackBtnImg(R.mipmap.back_btn_gray);
        // `initLayout` creates `tv_nav_right`, which `initData` colours in edit mode, so the order
        // matters.
        initLayout();
        initData();
    }

    private void initLayout() {
        View rightSaveView = LayoutInflater.from(this).inflate(R.layout.view_right_save, null);
        tv_nav_right = (TextView) rightSaveView.findViewById(R.id.tv_nav_right);
        tv_nav_right.setText("保存");
        tv_nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The region is set on `tv_area` by code and has no watcher, so the state is
                // re-evaluated here to take in a newly chosen region.
                setClickAbleState();
                if (mIsSaveAble) {
                    submitAddress(mHandleType);
                } else {
                    Toast.makeText(AddressDetailActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        addRightOptions(rightSaveView);

        // Any edit to these three fields ends in `afterTextChanged` → `setClickAbleState`,
        // including the `setText` calls in `initData` and `onActivityResult`.
        edit_name.addTextChangedListener(this);
        edit_phone.addTextChangedListener(this);
        edit_address_detail.addTextChangedListener(this);
    }

    private void initData() {
        mAddressEntity = (AddressEntity) getIntent().getSerializableExtra("addressEntity");
        // A missing extra means create mode (1).
        mHandleType = getIntent().getIntExtra("HandleType", 1);
        mProvincesList = cn.com.jalteto.Manager.LocationManager.getInstance().getProvinceList();
        // Edit and delete need a non-null `addressEntity` extra, because its getters are called
        // straight away.
        if (mHandleType == 2 || mHandleType == 3) { // 对原来的地址进行编辑或者删除
            setTitle("编辑地址");
            mIsSaveAble = true;
            tv_nav_right.setTextColor(ContextCompat.getColor(this, R.color.c333333));
            rlayout_delete_address.setVisibility(View.VISIBLE);
            edit_name.setText(mAddressEntity.getContactMan());
            edit_phone.setText(mAddressEntity.getTelphone());
            edit_address_detail.setText(mAddressEntity.getAddressInfo());
            // Only the string "1" counts as default. Otherwise the layout's own image stays.
            mIsDefaultAddress = mAddressEntity.getIsDefault().equals("1");
            if (mIsDefaultAddress) {
                iv_default_address.setImageResource(R.mipmap.default_address_check );
            }
            // Shown in the same "province-city-district" form that the wheel submit writes.
            tv_area.setText(mAddressEntity.getProviceName() + "-" + mAddressEntity.getCityName() + "-" + mAddressEntity.getDistrictName());
        } else { // 新建地址
            // A fresh entity so the wheel submit has somewhere to store region names, and so
            // `submitAddress` still finds a non-null entity.
            mAddressEntity = new AddressEntity();
            rlayout_delete_address.setVisibility(View.GONE);  // 不显示删除按钮
            setTitle("新建地址");
        }

        mDataManagement = new DataManagement();
        // Success finishes the screen only when the tag equals this literal string. Failure shows
        // the server's `ResultMsg` as a toast.
        mDataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                if (tag.equals("DataManagement.DM_ADD_ADDRESS")) {
                    finish();
                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {
                NotifyUtil.showToast(jObjec.optString("ResultMsg"));
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override public void afterTextChanged(Editable s) {
        setClickAbleState();
    }

    private void setClickAbleState() {
        String name = edit_name.getText().toString().trim();
        String phone = edit_phone.getText().toString().trim();
        String detailsAddress = edit_address_detail.getText().toString().trim();
        String region = tv_area.getText().toString().trim();
        // Save needs the trimmed phone to be exactly 11 characters and the other three values
        // non-empty. For example, "138 0000 0000" trims to 13 characters because inner spaces
        // stay, so save is disabled and shown grey.
        if (phone.length() != 11 || name.equals("") || detailsAddress.equals("") || region.equals("")) {
            mIsSaveAble = false;
            tv_nav_right.setTextColor(ContextCompat.getColor(this, R.color.c999999));
        } else {
            mIsSaveAble = true;
            tv_nav_right.setTextColor(ContextCompat.getColor(this, R.color.c333333));
        }
    }

    /**
     * 初始化选择器
     */
    private void initWheel() {
        // The panel is shown right after the first build. Later area taps only toggle its
        // visibility.
        llayout_wheelView = (LinearLayout) findViewById(R.id.llayout_wheelView);
        llayout_wheelView.setVisibility(View.VISIBLE);
        // One style and, further down, one weight-1 layout param are shared, so the three wheels
        // split the width equally.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;

        // 省级
        mProvincesWheelView = new WheelView(getApplicationContext());
        mProvincesWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mProvincesWheelView.setWheelData(loadProvinces());  // 数据集合
        mProvincesWheelView.setSkin(WheelView.Skin.Holo); // 皮肤
        mProvincesWheelView.setStyle(style); // 样式
        llayout_wheelView_content.addView(mProvincesWheelView);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        mProvincesWheelView.setLayoutParams(param);

        // 市级
        mCityWheelView = new WheelView(getApplicationContext());
        mCityWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        mCityWheelView.setStyle(style);
        mCityWheelView.setSkin(WheelView.Skin.Holo);
        // The initial city data is the cities of the currently selected province, looked up by
        // province name in the `loadCity` map.
        mCityWheelView.setWheelData(loadCity().get(loadProvinces().get(mProvincesWheelView.getSelection())));
        // After `join`, the city wheel is refilled from the `joinDatas` map, keyed by the selected
        // province name, whenever the province changes. The city-to-area pair below works the same
        // way.
        mProvincesWheelView.join(mCityWheelView);
        mProvincesWheelView.joinDatas(loadCity());
        mCityWheelView.setLayoutParams(param);
        llayout_wheelView_content.addView(mCityWheelView);

        // 区级
        mAreaWheelView = new WheelView(getApplicationContext());
        mAreaWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        mAreaWheelView.setSkin(WheelView.Skin.Holo);
        // Initial districts follow the chain selected province name → its city list → selected
        // city name → that city's districts.
        mAreaWheelView.setWheelData(loadRegion().get(loadCity().get(loadProvinces().get(mProvincesWheelView.getSelection())).get(mCityWheelView.getSelection())));
        mAreaWheelView.setStyle(style);
        mCityWheelView.join(mAreaWheelView);
        mCityWheelView.joinDatas(loadRegion());
        llayout_wheelView_content.addView(mAreaWheelView);
        mAreaWheelView.setLayoutParams(param);
    }

    /**
     * Maps every city name across all provinces to its district names. Because the key is the name
     * alone, a city name that appears again in a later province replaces the earlier entry.
     */
    private HashMap<String, List<String>> loadRegion(){
        HashMap<String, List<String>> map = new HashMap<>();
        List<String> cityNames = new ArrayList<>();
        List<List<String>> districtsList = new ArrayList<>();

        for (int i = 0; i < mProvincesList.size(); i++) {
            List<LocationManager.City> cityEntityList = mProvincesList.get(i).getCityList();

            for (int j = 0; j < cityEntityList.size(); j++) {

                LocationManager.City cit = cityEntityList.get(j);
                List<LocationManager.District> district = cit.getDistrictList();
                List<String> districtsNames = new ArrayList<>();

                for (int k = 0; k < district.size(); k++) {
                    districtsNames.add(district.get(k).getName());
                }

                cityNames.add(cit.getName());
                districtsList.add(districtsNames);
            }
        }

        // `cityNames` and `districtsList` were filled in step, so index `i` pairs each city with
        // its own districts.
        for (int i = 0; i < cityNames.size(); i++) {
            map.put(cityNames.get(i), districtsList.get(i));
        }

        return map;
    }

    /**
     * Maps province name to its city names in list order. A repeated province name keeps only the
     * last province's cities.
     */
    public HashMap<String, List<String>> loadCity() {
        HashMap<String, List<String>> map = new HashMap<>();
        List<List<String>> citys = new ArrayList<>();

        for (int i = 0; i < mProvincesList.size(); i++) {
            List<LocationManager.City> cityEntityList = mProvincesList.get(i).getCityList();

            List<String> city = new ArrayList<>();
            for (int j = 0; j < cityEntityList.size(); j++) {
                LocationManager.City cit = cityEntityList.get(j);
                city.add(cit.getName());
            }

            citys.add(city);
        }

        for (int i = 0; i < mProvincesList.size(); i++) {
            map.put(mProvincesList.get(i).getName(), citys.get(i));
        }
        return map;
    }

    /**
     * Province names in `LocationManager` order. This matches `mProvincesList` indexes, which
     * `submitAddress` relies on.
     */
    public List<String> loadProvinces() {
        LocationManager locationManager = LocationManager.getInstance();
        List<LocationManager.Province> provinceList = locationManager.getProvinceList();

        List<String> list = new ArrayList<>();
        for (int i = 0; i < provinceList.size(); i++) {
            list.add(provinceList.get(i).getName());
        }

        return list;
    }

    /**
     * 保存地址  删除地址
     * @param handleType 1. 新建  2. 编辑   3. 删除
     */
    public void submitAddress(int handleType) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("HandleType", handleType);
            // Sent whenever an entity exists, including for delete, which needs nothing else.
            if (mAddressEntity != null) parameter.put("MemberAddressID", mAddressEntity.getMemberAddressID()); // 新建没有id
            if ((handleType == 1) || (handleType == 2)) { // 新建 编辑
                // Default is sent as 1 and non-default as 2.
                parameter.put("IsDefault", (mIsDefaultAddress) ? 1 : 2);
                if (handleType == 1) {  // 新建
                    // Create mode can only reach here with a non-empty region, which only the
                    // wheel submit sets, so the wheels exist. For example, positions 2, 0 and 5
                    // pick province 2, its city 0 and that city's district 5.
                    int provinceIndex = mProvincesWheelView.getCurrentPosition(); // 省份下标
                    int cityIndex = mCityWheelView.getCurrentPosition(); // 城市下标
                    int areaIndex = mAreaWheelView.getCurrentPosition(); // 区县下标

                    int provinceCode = mProvincesList.get(provinceIndex).getCode();
                    String proviceName = mProvincesList.get(provinceIndex).getName();
                    parameter.put("ProvinceCode", provinceCode);
                    parameter.put("ProviceName", proviceName);

                    int cityCode = mProvincesList.get(provinceIndex).getCityList().get(cityIndex).getCode();
                    String citiName = mProvincesList.get(provinceIndex).getCityList().get(cityIndex).getName();
                    parameter.put("CityCode", cityCode);
                    parameter.put("CityName", citiName);

                    int districtCode = mProvincesList.get(provinceIndex).getCityList().get(cityIndex).getDistrictList().get(areaIndex).getCode();
                    String districtName = mProvincesList.get(provinceIndex).getCityList().get(cityIndex).getDistrictList().get(areaIndex).getName();
                    parameter.put("DistrictCode", districtCode);
                    parameter.put("DistrictName", districtName);
                } else {  // 编辑
                    // Edit sends empty codes and takes names from the entity, which a new wheel
                    // choice in this session has already overwritten.
                    parameter.put("ProvinceCode", "");
                    parameter.put("ProviceName", mAddressEntity.getProviceName());
                    parameter.put("CityCode", "");
                    parameter.put("CityName", mAddressEntity.getCityName());
                    parameter.put("DistrictCode", "");
                    parameter.put("DistrictName", mAddressEntity.getDistrictName());
                }

                parameter.put("StreetCode", "");
                parameter.put("StreetName", "");
                String details = edit_address_detail.getText().toString().trim();
                parameter.put("AddressInfo", details);
                parameter.put("Mobile", edit_phone.getText().toString().trim());
                parameter.put("ConsigneeName", edit_name.getText().toString().trim());
            }
            // The reply arrives in the `OrdersGoods` callbacks set in `initData`.
            mDataManagement.subimtAddress(parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 从通讯录中选择的收件人信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the contact picker launched from the directory row, and only when the user
        // confirmed a contact.
        if(requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                // Reads the first row of the picked contact, then uses its id to query that
                // contact's phone rows.
                cursor.moveToFirst();
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{String.valueOf(contactId)},
                        null);
                String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                edit_name.setText(contactName);
                // Each number overwrites the one before, so the contact's last listed phone ends
                // up in the field.
                while (phone.moveToNext()) {
                    String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    edit_phone.setText(usernumber);
                }
            }
        }
    }

    @Override
    @OnClick({R.id.rlayout_directories, R.id.rlayout_area, R.id.llayout_set_default_address, R.id.rlayout_delete_address, R.id.tv_cancel, R.id.tv_submit})
    public void onClick(View view) {
        // Every view bound in the `@OnClick` list comes through here. Any other id goes to the
        // base class handler.
        switch (view.getId()) {
            case R.id.tv_cancel:  // 取消地址选择框
                llayout_wheelView.setVisibility(View.GONE);
                break;
            case R.id.rlayout_directories: // 从通讯录中选择
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, REQUEST_CONTACT);
                break;
            case R.id.rlayout_area:
                // Hides the keyboard first so it doesn't cover the wheel panel.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                if (llayout_wheelView == null) {
                    initWheel();
                } else {
                    llayout_wheelView.setVisibility((llayout_wheelView.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.llayout_set_default_address: // 设为默认地址
                mIsDefaultAddress = !mIsDefaultAddress;
                if (mIsDefaultAddress) {
                    iv_default_address.setImageResource(R.mipmap.default_address_check );
                } else {
                    iv_default_address.setImageResource(R.mipmap.default_address_uncheck );
                }
                break;
            case R.id.rlayout_delete_address: // 删除地址
                submitAddress(3);
                break;
            case R.id.tv_submit:
                llayout_wheelView.setVisibility(View.GONE);
                // Joins the three selections as "province-city-district" for display and stores
                // each name on the entity for an edit save.
                String address = String.format("%s-%s-%s",mProvincesWheelView.getSelectionItem(), mCityWheelView.getSelectionItem(), mAreaWheelView.getSelectionItem());
                tv_area.setText(address);
                mAddressEntity.setProviceName((String) mProvincesWheelView.getSelectionItem());
                mAddressEntity.setCityName((String) mCityWheelView.getSelectionItem());
                mAddressEntity.setDistrictName((String) mAreaWheelView.getSelectionItem());
                break;
            default:
                super.onClick(view);
                break;
        }
    }

}
