/*
 * Lets the user enter or edit a delivery address (consignee name, phone, region and street
 * details) and sends it as a JSON request through DataManagement. onCreate wires the fields and,
 * in edit mode (HandleType 2), fills them from the AddressEntity passed in the intent; every text
 * change reruns setSubimtClickAble to switch the submit button on or off. Tapping the region text
 * builds three linked province/city/district wheels from LocationManager's province tree on first
 * use, and confirming a pick writes the region text and attaches the submit listener.
 * subimtAddress reads the wheel positions back as indexes into provincesList, so the wheels and
 * that list must keep the same order. A contact picker can also fill the name and phone through
 * onActivityResult.
 */
package cn.com.jalteto.Activity.HomePage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Manager.LocationManager;
import cn.com.jalteto.Manager.LocationManager.City;
import cn.com.jalteto.Manager.LocationManager.District;
import cn.com.jalteto.Manager.LocationManager.Province;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Goods.AddressEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.limxing.library.OnConfirmeListener;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the region text, the wheel panel's cancel and confirm texts, the
 * default-address switch and the submit button, each told apart by view id.
 */
public class AddressActivity extends BaseActivity implements OnConfirmeListener {
    private LinearLayout rl_wheelView;
    private Switch sth_isDefaultsAddress;

    /**
     * Sent as IsDefault. It changes only through the edit-mode prefill or clicks on the default
     * switch.
     */
    int isDefault = 2;//1:是 2:否
    /**
     * Read from the intent extra. Any value other than 2, including the default 0 when the extra
     * is absent, is replaced by 1 in onCreate.
     */
    int HandleType;//1:新增 2:修改

    private AddressEntity addressEntity;
    private DataManagement dataManagement;

    private JSONObject mJsonObj;
    private BroadcastReceiver broadcastReceiver;

    private long aLong;

    private static final int REQUEST_CONTACT = 1;
    private String contactName;
    private String usernumber;
    /**
     * Province tree that loadCity, loadRegion and subimtAddress all walk by index, so their
     * orderings line up with each other.
     */
    List<Province> provincesList;
    private EditText et_name, et_phone, et_details;

    private TextView tv_region;
    /**
     * Stay null until initWheel runs on the first tap of the region text.
     */
    private WheelView provincesWheelView, cityWheelView, areaWheelView;
    private Button bt_subimt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_address);

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_details = (EditText) findViewById(R.id.et_details);

        // The three watchers only recheck the submit state after each edit. setText calls made by
        // the edit prefill or the contact picker fire them as well.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSubimtClickAble();
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSubimtClickAble();
            }
        });
        et_details.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSubimtClickAble();
            }
        });

        tv_region = (TextView) findViewById(R.id.tv_region);
        tv_region.setOnClickListener(this);

        TextView tv_subimt = (TextView) findViewById(R.id.tv_subimt);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_subimt.setOnClickListener(this);

        // Looked up before the edit prefill below, because the watchers fired by those setText
        // calls read both bt_subimt and tv_region.
        bt_subimt = (Button) findViewById(R.id.bt_subimt);


        sth_isDefaultsAddress = (Switch) findViewById(R.id.sth_AddressStatus);
        sth_isDefaultsAddress.setOnClickListener(this);

        Intent intent = getIntent();
        addressEntity = (AddressEntity) intent.getSerializableExtra("addressEntity");
        HandleType = intent.getIntExtra("HandleType", 0);
        setTitle("添加新地址");

        provincesList = LocationManager.getInstance().getProvinceList();


        if (HandleType == 2) {
            et_name.setText(addressEntity.getContactMan());
            et_phone.setText(addressEntity.getTelphone());
            et_details.setText(addressEntity.getAddressInfo());
            // The entity holds the flag as a string. Integer.valueOf throws NumberFormatException
            // on non-numeric text.
            isDefault = Integer.valueOf(addressEntity.getIsDefault());

            // A non-empty region text is one of the conditions setSubimtClickAble checks.
            tv_region.setText("所在地区" + addressEntity.getProviceName() + "-" + addressEntity.getCityName() + "-" +
                    addressEntity.getDistrictName());
        } else {
            HandleType = 1;
        }

        dataManagement = new DataManagement();
        // Request results come back through this callback, told apart by tag string.
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                // Only a success carrying exactly this tag closes the screen. Successes with other
                // tags are ignored.
                if (tag.equals("DataManagement.DM_ADD_ADDRESS")) {
                    finish();
                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {
                // Shows the server's ResultMsg. optString yields an empty string when the key is
                // missing.
                NotifyUtil.showToast(jObjec.optString("ResultMsg"));
            }
        });
    }

    /**
     * The button is enabled only when the trimmed phone has at least 11 characters and name,
     * details and region are all non-empty. For example, a 10-digit phone "1380000000" keeps it
     * disabled. trim only strips the ends, so inner spaces count toward the length.
     */
    private void setSubimtClickAble() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String detailsAddress = et_details.getText().toString().trim();
        String region = tv_region.getText().toString().trim();
        if (phone.length() >= 11 && !name.equals("") && !detailsAddress.equals("") && !region.equals("")) {
            bt_subimt.setClickable(true);
            bt_subimt.setBackgroundResource(R.drawable.shape_retangle_18c47c_corner);
        } else {
            bt_subimt.setClickable(false);
            bt_subimt.setBackgroundResource(R.drawable.shape_retangle_94e3bf_corner);
        }

    }

    /***
     * 打开联系人
     */
    public void openContacts(View view) {
        // Uses a pick action on the contacts list. The chosen contact URI comes back to
        // onActivityResult under REQUEST_CONTACT.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);//获取所有联系人
        startActivityForResult(intent, REQUEST_CONTACT);//打开新的窗口
    }

    /**
     * 加载轮子
     */
    private void initWheel() {
        // Only the first call builds the panel. Later region taps just toggle its visibility in
        // onClick.
        rl_wheelView = (LinearLayout) findViewById(R.id.rl_wheelView);
        rl_wheelView.setVisibility(View.VISIBLE);

        // One style object is shared by all three wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;

        provincesWheelView = new WheelView(getApplicationContext());
        provincesWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        provincesWheelView.setWheelData(loadProvinces());  // 数据集合
        provincesWheelView.setSkin(WheelView.Skin.Holo);
        provincesWheelView.setStyle(style);
        LinearLayout llayout_WheelView = (LinearLayout) findViewById(R.id.llayout_WheelView);

        llayout_WheelView.addView(provincesWheelView);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, 1);
        provincesWheelView.setLayoutParams(param);

        cityWheelView = new WheelView(getApplicationContext());
        cityWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        cityWheelView.setStyle(style);
        cityWheelView.setSkin(WheelView.Skin.Holo);
        // The city wheel starts with the loadCity entry for the currently selected province name.
        cityWheelView.setWheelData(loadCity().get(loadProvinces().get(provincesWheelView.getSelection())));
        // join links the city wheel to the province wheel. joinDatas hands over the
        // province-name-to-city-names map so the city list can follow the province selection.
        provincesWheelView.join(cityWheelView);
        provincesWheelView.joinDatas(loadCity());
        cityWheelView.setLayoutParams(param);
        llayout_WheelView.addView(cityWheelView);

        areaWheelView = new WheelView(getApplicationContext());
        areaWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        areaWheelView.setSkin(WheelView.Skin.Holo);
        // The district wheel starts from the loadRegion entry for the city name currently selected
        // under the selected province. The same join pattern then ties it to the city wheel.
        areaWheelView.setWheelData(loadRegion().get(loadCity().get(loadProvinces().get(provincesWheelView
                .getSelection())).get(cityWheelView
                .getSelection())));
        areaWheelView.setStyle(style);
        cityWheelView.join(areaWheelView);
        cityWheelView.joinDatas(loadRegion());
        llayout_WheelView.addView(areaWheelView);
        areaWheelView.setLayoutParams(param);

    }

    /**
     * 加载区县名称数据集合
     */
    private HashMap<String, List<String>> loadRegion() {
        // Builds two parallel lists, city names and their district-name lists, across every
        // province, then zips them into a map keyed only by city name. If two provinces share a
        // city name, the later one's districts replace the earlier entry.
        HashMap<String, List<String>> map = new HashMap<>();

        List<String> cityNames = new ArrayList<>();
        List<List<String>> districtsList = new ArrayList<>();

        for (int i = 0; i < provincesList.size(); i++) {
            List<City> cityEntityList = provincesList.get(i).getCityList();
            for (int j = 0; j < cityEntityList.size(); j++) {

                City cit = cityEntityList.get(j);

                List<District> district = cit.getDistrictList();
                List<String> districtsNames = new ArrayList<>();
                for (int k = 0; k < district.size(); k++) {
                    districtsNames.add(district.get(k).getName());
                }
                cityNames.add(cit.getName());
                districtsList.add(districtsNames);

            }
        }
        for (int i = 0; i < cityNames.size(); i++) {
            map.put(cityNames.get(i), districtsList.get(i));
        }
        return map;
    }

    /**
     * 加载城市名称集合
     */
    public HashMap<String, List<String>> loadCity() {
        // Maps each province name to its city names in list order. For example, a province with
        // cities A and B maps to [A, B]. A later province with the same name replaces the earlier
        // entry.
        HashMap<String, List<String>> map = new HashMap<>();
        List<List<String>> citys = new ArrayList<>();
        for (int i = 0; i < provincesList.size(); i++) {
            List<City> cityEntityList = provincesList.get(i).getCityList();
            List<String> city = new ArrayList<>();
            for (int j = 0; j < cityEntityList.size(); j++) {
                LocationManager.City cit = cityEntityList.get(j);
                city.add(cit.getName());
            }
            citys.add(city);
        }
        for (int i = 0; i < provincesList.size(); i++) {
            map.put(provincesList.get(i).getName(), citys.get(i));
        }
        return map;
    }

    /**
     * 加载省份数据集合
     */
    public List<String> loadProvinces() {
        // Reads the province list again from the LocationManager singleton rather than the
        // provincesList field. Names keep the list's order, which the wheel positions depend on.
        LocationManager locationManager = LocationManager.getInstance();
        List<Province> provinceList = locationManager.getProvinceList();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < provinceList.size(); i++) {

            list.add(provinceList.get(i).getName());
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful return from the contact picker, and ignores a null result
        // intent.
        if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                // The picked contact's row gives its _id and display name. moveToFirst positions
                // the cursor before any column is read.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String contactId = cursor.getString(cursor.getColumnIndex("_id"));//获取联系人ID
                // Looks up every phone row whose CONTACT_ID matches the picked contact.
                Cursor phone = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = ?", new String[]{contactId}, null);
                contactName = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                et_name.setText(contactName);
                // Each number overwrites the phone field, so the last number returned wins. A
                // contact with no numbers leaves the phone field unchanged.
                while (phone.moveToNext()) {
                    usernumber = phone
                            .getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    et_phone.setText(usernumber);
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard first so it does not cover the wheel panel.
        switch (v.getId()) {
            case R.id.tv_region:
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // rl_wheelView being null means the wheels were never built.
                if (rl_wheelView == null) {
                    initWheel();
                } else {
                    rl_wheelView.setVisibility(rl_wheelView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }


                break;
            case R.id.tv_cancel:
                rl_wheelView.setVisibility(View.GONE);
                break;
            case R.id.tv_subimt:
                rl_wheelView.setVisibility(View.GONE);
                // The submit button gets its click listener only here. Until a region is confirmed
                // from the wheels, tapping it does nothing in this activity.
                bt_subimt.setOnClickListener(this);
                // This colour is replaced right away, because setSubimtClickAble below sets a
                // background resource in both of its branches.
                bt_subimt.setBackgroundColor(Color.parseColor("#18C47C"));
                String address = String.format("%s-%s-%s", provincesWheelView.getSelectionItem
                        (), cityWheelView.getSelectionItem(), areaWheelView.getSelectionItem());

                tv_region.setText("所在地区：" + address);
                setSubimtClickAble();
                break;

            case R.id.sth_AddressStatus:


                // Maps the switch state to the server's flag: checked gives 1, unchecked gives 2.
                isDefault = sth_isDefaultsAddress.isChecked() ? 1 : 2;
                break;

            case R.id.bt_subimt:

                subimtAddress();

                break;
            default:
                super.onClick(v);
        }

    }


    /**
     * Reads the wheels' current positions and uses them as indexes into provincesList and its
     * nested city and district lists. Codes and names are taken from the same entries, so each
     * code/name pair always matches.
     */
    public void subimtAddress() {
        JSONObject parameter = new JSONObject();
        try {

            parameter.put("HandleType", HandleType);
            parameter.put("IsDefault", isDefault);
            // MemberAddressID is sent only when an entity came in the intent, which identifies the
            // address being edited.
            if (addressEntity != null) {
                parameter.put("MemberAddressID", addressEntity.getMemberAddressID());
            }

            int provinceIndex = provincesWheelView.getCurrentPosition();
            int cityIndex = cityWheelView.getCurrentPosition();
            int areaIndex = areaWheelView.getCurrentPosition();
            int provinceCode = provincesList.get(provinceIndex).getCode();
            String proviceName = provincesList.get(provinceIndex).getName();
            parameter.put("ProvinceCode", provinceCode);
            parameter.put("ProviceName", proviceName);

            int cityCode = provincesList.get(provinceIndex).getCityList().get(cityIndex).getCode();
            String citiName = provincesList.get(provinceIndex).getCityList().get(cityIndex).getName();
            parameter.put("CityCode", cityCode);
            parameter.put("CityName", citiName);

            int districtCode = provincesList.get(provinceIndex).getCityList().get(cityIndex).getDistrictList().get
                    (areaIndex).getCode();
            String districtName = provincesList.get(provinceIndex).getCityList().get(cityIndex).getDistrictList().get
                    (areaIndex).getName();
            parameter.put("DistrictCode", districtCode);
            parameter.put("DistrictName", districtName);

            // Street fields are always sent as empty strings, because the form has no street
            // level.
            parameter.put("StreetCode", "");
            parameter.put("StreetName", "");

            String details = et_details.getText().toString().trim();
            parameter.put("AddressInfo", details);
            parameter.put("Mobile", et_phone.getText().toString().trim());
            parameter.put("ConsigneeName", et_name.getText().toString().trim());

            // The outcome comes back through the OrdersGoods callback set up in onCreate.
            dataManagement.subimtAddress(parameter);

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Required by OnConfirmeListener and has no body, so confirmations delivered here have no
     * effect.
     */
    @Override
    public void result(String years, String month, String day) {

    }
}
