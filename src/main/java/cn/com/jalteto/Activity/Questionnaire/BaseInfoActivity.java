/*
 * Collects the user's basic profile before a health questionnaire and hands off to
 * QuestionnaireActivity. On create it registers a receiver, fills the form from a private
 * preferences file and the Account values, and requests the questionnaire. Picker dialogs and text
 * watchers write each answer into a UserInfo object, and the pickers also persist their values.
 * The start button validates UserInfo and sends the commit request. When a success reply arrives,
 * the receiver opens QuestionnaireActivity with the questionnaire JSON, the WeekTaskID from the
 * launching intent and the returned result id.
 */
package cn.com.jalteto.Activity.Questionnaire;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.ralratra.Account;

import com.limxing.library.AlertView;
import com.limxing.library.OnConfirmeListener;
import com.limxing.library.OnSingleConfirmeListener;
import com.limxing.library.SinglePickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息界面
 */
public class BaseInfoActivity extends BaseActivity {

    private final String TAG = "BaseInfoActivity";
    /**
     * Holds the form's current answers. It is created in initLayout and then filled by initData,
     * the text watchers and the picker callbacks, and commitUserInfo reads it.
     */
    private UserInfo mUserInfo;

    /**
     * Dispatches the two reply actions to commitUserInfoResult and getQuestionnaireResult. It is
     * registered in initAction and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    /**
     * The raw questionnaire JSON from the last successful reply. It is forwarded unchanged to
     * QuestionnaireActivity and stays null until that reply arrives.
     */
    private String mQuestionnaireStr;
    /**
     * Read from the questionnaire JSON and sent with the commit. It stays 0 if no reply has been
     * parsed yet.
     */
    private int mSurveyID;
    /**
     * Taken from the launching intent, default 0, and passed on to QuestionnaireActivity.
     */
    private int WeekTaskID;

    @Bind(R.id.edit_name)
    EditText edit_name;
    @Bind(R.id.rlayout_sex)
    RelativeLayout rlayout_sex;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.rlayout_birth)
    RelativeLayout rlayout_birth;
    @Bind(R.id.tv_birth)
    TextView tv_birth;
    @Bind(R.id.rlayout_height)
    RelativeLayout rlayout_height;
    @Bind(R.id.rlayout_weight)
    RelativeLayout rlayout_weight;
    @Bind(R.id.tv_height)
    TextView tv_height;
    @Bind(R.id.tv_weight_value)
    TextView tv_weight_value;
    @Bind(R.id.rlayout_waist)
    RelativeLayout rlayout_waist;
    @Bind(R.id.tv_waist)
    TextView tv_waist;
    @Bind(R.id.edit_occupation)
    EditText edit_occupation;
    @Bind(R.id.rlayout_education)
    RelativeLayout rlayout_education;
    @Bind(R.id.tv_education)
    TextView tv_education;
    @Bind(R.id.tv_begin)
    TextView tv_begin;

    private SharedPreferences mBaseInfoPreferences;
    /**
     * One editor shared by every save in this screen. Each save calls commit(), which writes to
     * disk synchronously before returning.
     */
    private SharedPreferences.Editor mEditor;
    private AlertView mAlertView;
    /**
     * Reused by the weight, waist and education pickers, so it always holds whichever of them was
     * opened last.
     */
    private SinglePickerView mPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_baseinfo);
        ButterKnife.bind(this);

        WeekTaskID = getIntent().getIntExtra("WeekTaskID",0);

        // The order matters. The receiver must be registered before getQuestionnaire sends its
        // request, or the reply could be missed. initLayout must create mUserInfo before initData
        // writes into it, or initData would throw a NullPointerException.
        initAction();
        initLayout();
        initData();

        // The value passed here defaults to 1, but getQuestionnaire does not read it.
        getQuestionnaire(getIntent().getIntExtra("SurveyType", 1));
    }

    @Override
    protected void onDestroy() {
        // mReceiver is non-null once initAction has run. The check guards against unregistering a
        // receiver that was never created.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void initLayout() {
        setTitle("健康评估问卷");
        mUserInfo = new UserInfo();

        // This watcher is attached before initData calls setText, so the restored name also passes
        // through here, trimmed, before initData assigns it again.
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                mUserInfo.mName = name;
            }
        });

        edit_occupation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String occupation = s.toString().trim();
                mUserInfo.mJob = occupation;
            }
        });
    }

    private void initData() {
        mBaseInfoPreferences = getSharedPreferences("question_user_info_sp", Context.MODE_PRIVATE);
        mEditor = mBaseInfoPreferences.edit();

        int sex = Account.getsSex();
        String name = mBaseInfoPreferences.getString("name", "");
        String birthday = mBaseInfoPreferences.getString("birthday", "");
        // When no birthday has been saved locally, the account birthday is used instead.
        if (birthday.equals(""))
            birthday = Account.getBirthdayStr();
        // Slashes become dashes, so "1990/05/01" becomes "1990-05-01", matching the format
        // selectBirth stores.
        birthday = birthday.replaceAll("/", "-");

        int height = Account.getStature();
        int weight = mBaseInfoPreferences.getInt("weight", 0);
        int waist = mBaseInfoPreferences.getInt("waist", 0);
        String job = mBaseInfoPreferences.getString("job", "");
        int education = mBaseInfoPreferences.getInt("education", 0);

        tv_birth.setText(birthday);
        mUserInfo.mBirthday = birthday;

        // Gender comes from Account and has no picker on this screen. Any value other than 1,
        // including -1, is shown as 女.
        if (sex == 1)
            tv_sex.setText("男");
        else
            tv_sex.setText("女");
        mUserInfo.mGender = sex;

        tv_height.setText(height + "cm");
        mUserInfo.mHeight = height;

        if (!name.equals(""))
            edit_name.setText(name);
        mUserInfo.mName = name;

        // A stored 0 means no weight was ever saved. In that case mUserInfo keeps -1, so
        // commitUserInfo asks for it before submitting.
        if (weight != 0) {
            tv_weight_value.setText(weight + "kg");
            mUserInfo.mWeight = weight;
            tv_weight_value.setTextColor(ContextCompat.getColor(this, R.color.c333333));
        }

        if (waist != 0) {
            tv_waist.setText(waist + "cm");
            mUserInfo.mWaistline = waist;
            tv_waist.setTextColor(ContextCompat.getColor(this, R.color.c333333));
        }

        // The codes 1 to 5 match the order of the labels in selectEducation. A stored code outside
        // that range is still copied to mUserInfo but leaves the label text unchanged.
        if (education != 0) {
            mUserInfo.mEducation = education;
            switch (education) {
                case 1:
                    tv_education.setText("小学及以下");
                    break;
                case 2:
                    tv_education.setText("初中");
                    break;
                case 3:
                    tv_education.setText("高中/中专");
                    break;
                case 4:
                    tv_education.setText("大专/职大");
                    break;
                case 5:
                    tv_education.setText("本科及以上");
                    break;
            }
            tv_education.setTextColor(ContextCompat.getColor(this, R.color.c333333));
        }

        if (!job.equals(""))
            edit_occupation.setText(job);
        mUserInfo.mJob = job;
    }

    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            // Both actions are plain strings. The receiver compares them exactly, so any sender
            // must use the same spelling.
            mIntentFilter.addAction("QuestionnaireLogic.ACTION_COMMIT_USER_BASEINFO");
            mIntentFilter.addAction("QuestionnaireLogic.ACTION_GET_QUESTIONNAIRE");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("QuestionnaireLogic.ACTION_COMMIT_USER_BASEINFO".equals(action)) {
                        commitUserInfoResult(intent);
                    } else if ("QuestionnaireLogic.ACTION_GET_QUESTIONNAIRE".equals(action)) {
                        getQuestionnaireResult(intent);
                    }
                }
            };
        }
        // Registered once per onCreate, and unregistered in onDestroy.
        registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * 请求问卷，类型和ID固定，不使用传入的surveyType
     */
    private void getQuestionnaire(int surveyType) {
        // The answer is expected as an ACTION_GET_QUESTIONNAIRE intent, which the receiver routes
        // to getQuestionnaireResult.
        Intent intent = new Intent();
        intent.setAction("QuestionnaireLogic.ACTION_GET_QUESTIONNAIRE");
        intent.putExtra("SurveyType", 2);
        intent.putExtra("SurveyID", 1004);
        sendAction(intent);
    }

    private void commitUserInfoResult(Intent intent) {
        String res_code = intent.getStringExtra("QuestionnaireLogic.RES_CODE");
        // "000" marks success. SurveyResultID defaults to 0 if the reply has no body, and it is
        // passed to the next screen together with the questionnaire JSON held from the earlier
        // reply.
        if (res_code.equals("000")) {
            int SurveyResultID = intent.getIntExtra("QuestionnaireLogic.RES_BODY", 0);

            Intent toQuestion = new Intent(this, QuestionnaireActivity.class);
            toQuestion.putExtra("mQuestionnaireStr", mQuestionnaireStr);
            toQuestion.putExtra("WeekTaskID", WeekTaskID);
            toQuestion.putExtra("SurveyResultID", SurveyResultID);
            startActivity(toQuestion);
        } else {
            String msg = intent.getStringExtra("QuestionnaireLogic.RES_MSG");
            Toast.makeText(BaseInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void getQuestionnaireResult(Intent intent) {
        String res_code = intent.getStringExtra("QuestionnaireLogic.RES_CODE");
        // On failure mQuestionnaireStr and mSurveyID keep their previous values, and the user is
        // asked to reload.
        if (res_code.equals("000")) {
            mQuestionnaireStr = intent.getStringExtra("QuestionnaireLogic.RES_BODY");

            try {
                JSONObject questionnaireJSON = new JSONObject(mQuestionnaireStr);
                // optInt returns 0 when SurveyID is absent. If the JSON cannot be parsed,
                // mSurveyID keeps its previous value.
                mSurveyID = questionnaireJSON.optInt("SurveyID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(BaseInfoActivity.this, "问卷出现错误，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择出生年月
     */
    private void selectBirth() {
        mAlertView = new AlertView("出生年月", this, 1957, 2017, new OnConfirmeListener() {
            @Override
            public void result(String years, String month, String day) {
                // Every non-digit is stripped, so a label such as "6月" becomes "6". The month is
                // not zero-padded, so the stored date has the form "1985-6-01", with the day fixed
                // at 01.
                String yearStr = years.replaceAll("\\D", "");
                String monthStr = month.replaceAll("\\D", "");

                tv_birth.setTextColor(ContextCompat.getColor(BaseInfoActivity.this, R.color.c333333));
                tv_birth.setText(yearStr + "-" + monthStr);
                // Saved under the same "birthday" key that initData reads first, so the choice
                // overrides the account birthday on the next launch.
                mUserInfo.mBirthday = yearStr + "-" + monthStr + "-01";
                mEditor.putString("birthday", mUserInfo.mBirthday);
                mEditor.commit();
            }
        });
        mAlertView.getYearView().setInitPosition(3);
        mAlertView.getMonthView().setInitPosition(5);
        mAlertView.show();
    }

    /**
     * 选择体重
     */
    private void selectWeight() {
        List<String> weightList = new ArrayList<>();
        // 171 entries from 30kg to 200kg. The list index 10 used below is "40kg".
        for (int i = 30; i <= 200; i++) {
            weightList.add(i + "kg");
        }

        mPickerView = new SinglePickerView("体重", this, weightList, new OnSingleConfirmeListener() {
            @Override
            public void result(String value) {
                if (value != null && !value.equals("")) {
                    // Stripping non-digits turns "72kg" into 72 before it is stored as an int.
                    int weight = Integer.valueOf(value.replaceAll("\\D", ""));
                    tv_weight_value.setTextColor(ContextCompat.getColor(BaseInfoActivity.this, R.color.c333333));
                    tv_weight_value.setText(weight + "kg");

                    mEditor.putInt("weight", weight);
                    mEditor.commit();
                    mUserInfo.mWeight = weight;
                }
            }
        });
        mPickerView.getYearView().setInitPosition(10);
        mPickerView.show();
    }

    /**
     * 选择腰围
     */
    private void selectWaist() {
        List<String> list = new ArrayList<>();
        for (int i = 50; i <= 126; i++) {
            list.add(i + "cm");
        }

        mPickerView = new SinglePickerView("腰围", this, list, new OnSingleConfirmeListener() {
            @Override
            public void result(String value) {
                if (value != null && !value.equals("")) {
                    tv_waist.setTextColor(ContextCompat.getColor(BaseInfoActivity.this, R.color.c333333));
                    tv_waist.setText(value);

                    // The label is displayed as chosen, and only its digits are stored, so "80cm"
                    // is kept as 80. Index 10 of this list is "60cm".
                    int waist = Integer.valueOf(value.replaceAll("\\D", ""));
                    mEditor.putInt("waist", waist);
                    mEditor.commit();
                    mUserInfo.mWaistline = waist;
                }
            }
        });
        mPickerView.getYearView().setInitPosition(10);
        mPickerView.show();
    }

    /**
     * 选择文化程度
     */
    private void selectEducation() {
        List<String> list = new ArrayList<>();
        list.add("小学及以下");
        list.add("初中");
        list.add("高中/中专");
        list.add("大专/职大");
        list.add("本科及以上");

        mPickerView = new SinglePickerView("文化程度", this, list, new OnSingleConfirmeListener() {
            @Override
            public void result(String value) {
                if (value != null && !value.equals("")) {
                    tv_education.setTextColor(ContextCompat.getColor(BaseInfoActivity.this, R.color.c333333));
                    tv_education.setText(value);

                    // These labels map to the same 1 to 5 codes that initData decodes. Any label
                    // not matched above falls to 4.
                    if (value.equals("小学及以下"))
                        mUserInfo.mEducation = 1;
                    else if (value.equals("初中"))
                        mUserInfo.mEducation = 2;
                    else if (value.equals("高中/中专"))
                        mUserInfo.mEducation = 3;
                    else if (value.equals("本科及以上"))
                        mUserInfo.mEducation = 5;
                    else    //大专/职大
                        mUserInfo.mEducation = 4;
                }
                // These lines sit outside the null check, so they also run when value is empty. In
                // that case the current mEducation, possibly -1, is written.
                mEditor.putInt("education", mUserInfo.mEducation);
                mEditor.commit();
            }
        });
        mPickerView.getYearView().setInitPosition(3);
        mPickerView.show();
    }

    /**
     * 检查用户信息是否完整，完整则提交
     */
    private void commitUserInfo() {
        // The checks run in order and only the first missing field is reported. A stored zero for
        // weight, waist or education leaves -1 here. Height and weight share one message because
        // height comes from Account.
        if (mUserInfo.mName == null || mUserInfo.mName.equals("")) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (mUserInfo.mJob == null || mUserInfo.mJob.equals("")) {
            Toast.makeText(this, "请输入职业", Toast.LENGTH_SHORT).show();
        } else if (mUserInfo.mBirthday == null || mUserInfo.mBirthday.equals("")) {
            Toast.makeText(this, "请选择出生年月", Toast.LENGTH_SHORT).show();
        } else if (mUserInfo.mGender == -1) {
            Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
        } else if (mUserInfo.mHeight == -1) {
            Toast.makeText(this, "请选择身高和体重", Toast.LENGTH_SHORT).show();
        } else if (mUserInfo.mWeight == -1) {
            Toast.makeText(this, "请选择身高和体重", Toast.LENGTH_SHORT).show();
        } else if (mUserInfo.mWaistline == -1) {
            Toast.makeText(this, "请选择腰围", Toast.LENGTH_SHORT).show();
        } else if (mUserInfo.mEducation == -1) {
            Toast.makeText(this, "请选择文化程度", Toast.LENGTH_SHORT).show();
        } else {
            // Name and job are saved only once everything passes validation. The picker values
            // were already saved as soon as they were chosen.
            mEditor.putString("name", mUserInfo.mName);
            mEditor.putString("job", mUserInfo.mJob);
            mEditor.commit();

            Intent intent = new Intent();
            intent.setAction("QuestionnaireLogic.ACTION_COMMIT_USER_BASEINFO");
            intent.putExtra("QuestionnaireLogic.EXTRA_TAG", "BaseInfoActivity");
            // mSurveyID is whatever getQuestionnaireResult last parsed, or 0 if no questionnaire
            // reply has arrived.
            intent.putExtra("SurveyID", mSurveyID);
            intent.putExtra("MemberName", mUserInfo.mName);
            intent.putExtra("Gender", mUserInfo.mGender);
            intent.putExtra("Height", mUserInfo.mHeight);
            intent.putExtra("Weight", mUserInfo.mWeight);
            intent.putExtra("Birthday", mUserInfo.mBirthday);
            intent.putExtra("Job", mUserInfo.mJob);
            intent.putExtra("Waistline", mUserInfo.mWaistline);
            intent.putExtra("Education", mUserInfo.mEducation);
            sendAction(intent);
        }
    }

    @OnClick({R.id.tv_begin, R.id.rlayout_sex, R.id.rlayout_birth, R.id.rlayout_weight, R.id.rlayout_waist, R.id.rlayout_education})
    @Override
    public void onClick(View v) {
        // rlayout_sex is bound to this method but has no case here, so its taps fall through to
        // the base class handler.
        switch (v.getId()) {
            case R.id.tv_begin:
                commitUserInfo();
                break;
            case R.id.rlayout_birth:
                selectBirth();
                break;
            case R.id.rlayout_weight:
                selectWeight();
                break;
            case R.id.rlayout_waist:
                selectWaist();
                break;
            case R.id.rlayout_education:
                selectEducation();
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * For the int fields, -1 means not yet chosen, and commitUserInfo checks for it. The string
     * fields start as null and are checked for null or empty.
     */
    class UserInfo {

        public int mSurveyID;
        public String mName;
        public int mGender;
        public int mHeight;
        public int mWeight;
        public int mBMI;
        public String mBirthday;
        public String mJob;
        public int mWaistline;
        public int mEducation;

        UserInfo() {
            mSurveyID = -1;
            mGender = -1;
            mHeight = -1;
            mWeight = -1;
            mBMI = -1;
            mWaistline = -1;
            mEducation = -1;
        }
    }

}
