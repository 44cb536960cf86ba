/*
 * Runs a questionnaire one question at a time. The questionnaire arrives as JSON in the launching
 * intent and is parsed once; displayQuestionByPosition then rebuilds the option rows for the
 * current index, choosing a layout setter by question type. Answers live in optionItemMap, keyed
 * by question serial number: each setter stores its items on the first visit and re-links or
 * restores them on later visits, and the click and text listeners update those items.
 * selectSurveyStatus and setEditValue decide whether next can be clicked. On the last question,
 * next submits: commitQuestionnaire turns the map into a JSON array and starts
 * CommitSuccessActivity, adding a notice id if the push-notice request sent at startup has
 * succeeded.
 */
package cn.com.jalteto.Activity.Questionnaire;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.PushNoticeEntity;
import cn.com.ralratra.entity.QuestionEntity;
import cn.com.ralratra.entity.QuestionItemEntity;
import cn.com.ralratra.entity.QuestionnaireEntity;
import cn.com.ralratra.lib.MultiValueMap;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionnaireActivity extends BaseActivity {
    private final String TAG = "QuestionnaireActivity";

    /**
     * Parsed once in initLayout; it supplies both the question list and the declared question
     * quantity used for bounds and counters.
     */
    private QuestionnaireEntity mQuestionnaire;

    @Bind(R.id.tv_next)
    TextView tv_next;
    @Bind(R.id.tv_title)
    TextView tv_title;// 标题
    @Bind(R.id.tv_pre)
    TextView tv_pre;
    @Bind(R.id.tv_number)
    TextView tv_number;// 第几题
    @Bind(R.id.tv_question_type)
    TextView tv_question_type;// 题型
    @Bind(R.id.tv_question_name)
    TextView tv_question_name;// 题目名称
    @Bind(R.id.llayout_question_content)
    LinearLayout llayout_question_content;// 题目选项
    @Bind(R.id.edit_other)
    EditText edit_other;// 其他

    // 问题类型
    private final int mSingleChoice = 1; // 单选
    private final int mMultiChoice = 2; // 多选
    private final int mWrite = 3; // 填空
    /**
     * Types 4 and 5 are only labelled; no layout setter builds their options, and
     * commitQuestionnaire has no branch that writes answer fields for them.
     */
    private final int mSingleChoiceAndWrite = 4; // 单选+填空
    private final int mMultiChoiceAndWrite = 5; // 多选+填空
    /**
     * 记录当前题号第几题
     */
    private int mCurrentPosition;

    /**
     * 记录选项的map
     */
    private MultiValueMap<Integer, optionItem> optionItemMap = new MultiValueMap<Integer, optionItem>();

    /**
     * 选项item
     */
    private class optionItem {
        /**
         * One option of one question. Fill-in items use the EditText constructor and choice items
         * use the ImageView constructor, so only one of edit_option and iv_option is set by
         * construction.
         */
        EditText edit_option; // 填空EditText
        ImageView iv_option; // 选择图片
        int type; // 哪个问题类型:选择,多选,
        int serialNo; // 选项serialNo
        int memberLabelID;
        int hpTagID;
        /**
         * Only setSelect changes this, and only for choice items; fill-in items keep false, which
         * is why a fill-in question depends on setEditValue to enable next.
         */
        boolean isSelect = false; // 是否选择
        /**
         * Starts as "" for fill-in items and stays null for choice items; it is read only for
         * fill-in items, in setWrittingLayout and commitQuestionnaire.
         */
        String fillValue;

        public optionItem(EditText edit_option, int type, int serialNo, int memberLabelID, int hpTagID, String fillValue) {
            this.edit_option = edit_option;
            this.type = type;
            this.serialNo = serialNo;
            this.memberLabelID = memberLabelID;
            this.hpTagID = hpTagID;
            this.fillValue = fillValue;

        }

        public optionItem(ImageView iv_option, int type, int serialNo, int memberLabelID, int hpTagID) {
            this.iv_option = iv_option;
            this.type = type;
            this.serialNo = serialNo;
            this.memberLabelID = memberLabelID;
            this.hpTagID = hpTagID;
        }
    } // end internal class optionItem

    private PushNoticeEntity pushNoticeEntity;
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    /**
     * Both ids come from the launching intent, default to 0, and are passed through unchanged in
     * the commit intent.
     */
    private int WeekTaskID;
    private int SurveyResultID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // Binding must come before initLayout, which writes tv_number and the question views.
        ButterKnife.bind(this);

        initLayout();

        // initAction registers the receiver before getPushNotice sends its request, so a reply
        // broadcast afterwards already has a listener.
        initAction();

        getPushNotice();

    }

    private void initLayout() {
        setTitle("健康评估问卷");
        // A missing extra defaults to 0. mQuestionnaireStr is required: Gson returns null for a
        // null string, and the result is dereferenced right away.
        WeekTaskID = getIntent().getIntExtra("WeekTaskID", 0);
        String mQuestionnaireStr = getIntent().getStringExtra("mQuestionnaireStr");
        SurveyResultID = getIntent().getIntExtra("SurveyResultID",0);
        Gson gson = new Gson();
        mQuestionnaire = gson.fromJson(mQuestionnaireStr, QuestionnaireEntity.class);
        // The counter uses the declared quantity, not the size of the question list; for example,
        // a quantity of 8 shows "1/8".
        tv_number.setText("1/" + mQuestionnaire.getSurveyQuestionQuantity());
        // With no questions, nothing is displayed and mCurrentPosition keeps its default of 0.
        if (mQuestionnaire.getQuestions() != null && mQuestionnaire.getQuestions().size() != 0) {// 显示问题
            mCurrentPosition = 0;
            displayQuestionByPosition(mQuestionnaire.getQuestions().get(mCurrentPosition));
        }
    }

    /**
     * 注册广播接收者
     */
    private void initAction() {
        // The filter and receiver are created only once, but registration runs on every call.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePageLogic.ACTION_GET_PUSH_NOTICE");
            // This action is in the filter, but onReceive acts only on the push-notice action.
            mIntentFilter.addAction("QuestionnaireLogic.ACTION_GET_QUESTIONNAIRE");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("HomePageLogic.ACTION_GET_PUSH_NOTICE".equals(action)) {
                        getPushNoticeResult(intent);
                    }
                }
            };
        }
        GApplication.registerAppReceiver(this, mReceiver, mIntentFilter);
    }

    /**
     * 显示问题（参数）
     */
    private void displayQuestionByPosition(QuestionEntity question) {
        // A null question leaves the previous display untouched.
        if (question != null) {
            // Each layout setter appends one row per option, so without this step the rows of the
            // previous question would remain below the new ones.
            llayout_question_content.removeAllViews();//先清空

            // 设置问题名字
            tv_question_name.setText(question.getQuestionTitle());
            // Types 4 and 5 only set the label and build no options, so optionItemMap has no entry
            // for them and the selectSurveyStatus call below gets null, which lets next through.
            int TypeID = question.getTypeID(); // 问题类型
            switch (TypeID) {
                case mSingleChoice:
                    tv_question_type.setText("[单选]");
                    setSingleChoiceLayout(question.getQuestionsItems(), question.getSerialNO());
                    break;
                case mMultiChoice:
                    tv_question_type.setText("[多选]");
                    setMultiChoiceLayout(question.getQuestionsItems(), question.getSerialNO());
                    break;
                case mWrite:
                    tv_question_type.setText("[填空]");
                    setWrittingLayout(question.getQuestionsItems(), question.getSerialNO());
                    break;
                case mSingleChoiceAndWrite:
                    tv_question_type.setText("[单选+填空]");

                    break;
                case mMultiChoiceAndWrite:
                    tv_question_type.setText("[多选+填空]");

                    break;
            }

            // Chosen by SerialNO against the declared quantity. With a quantity of 5, serial 1
            // hides previous, serial 5 turns next into submit, and serials 2 to 4 show next with
            // previous visible.
            if (question.getSerialNO() == 1) {
                //第1题隐藏上一题
                tv_pre.setVisibility(View.GONE);
            } else if (question.getSerialNO() == mQuestionnaire.getSurveyQuestionQuantity()) {
                //最后一题,提交按钮
                tv_next.setText("提交");
                tv_pre.setVisibility(View.VISIBLE);
            } else {
                //中间题
                tv_next.setText("下一题");
                tv_pre.setVisibility(View.VISIBLE);
            }

            // Runs after the layout setter, so the map entry for a first visit already exists. A
            // missing entry (empty items or type 4/5) passes null.
            selectSurveyStatus(optionItemMap.get(question.getSerialNO()));//更改是否可以下一题的状态
        }
    }

    /**
     * 设置填空题布局
     */
    private void setWrittingLayout(List<QuestionItemEntity> questionItems, final int questionSerialNo) {
        // Null or empty items build nothing and add no map entry.
        if (questionItems != null && questionItems.size() != 0) {
            List<optionItem> list = new ArrayList<optionItem>();
            for (final QuestionItemEntity entity : questionItems) {
                View writingView = LayoutInflater.from(this).inflate(R.layout.view_writing, null);
                final EditText edit_question_cotent = (EditText) writingView.findViewById(R.id.edit_question_cotent);
                edit_question_cotent.setHint(entity.getQuestionItemTitle());

                // The watcher saves every edit into the map by question and item serial number, so
                // the text survives leaving the question.
                edit_question_cotent.addTextChangedListener(new TextWatcher() {// 设置view的监听

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        setEditValue(questionSerialNo, entity.getSerialNO(), mWrite, s.toString());
                    }
                });

                // On a revisit, a non-empty earlier answer is put back; because the watcher is
                // already attached, this setText also runs setEditValue.
                if (optionItemMap.containsKey(questionSerialNo)) {
                    List<optionItem> itemList = optionItemMap.get(questionSerialNo);
                    for (optionItem item : itemList) {
                        if (item.serialNo == entity.getSerialNO() && !item.fillValue.equals("")) {
                            edit_question_cotent.setText(item.fillValue);
                            break;
                        }
                    }
                }

                llayout_question_content.addView(writingView);
                // Each row gets a fresh item with an empty fillValue; on later visits this list is
                // discarded, and the new EditText is linked to its answer only through the
                // watcher.
                list.add(new optionItem(edit_question_cotent, mWrite, entity.getSerialNO(), entity.getMemberLabelID(), entity.getHpTagID(), ""));

            }
            // putAll runs only when the question has no entry, so the first visit's items, and the
            // answers kept in them, are never replaced.
            if (!optionItemMap.containsKey(questionSerialNo)) {
                optionItemMap.putAll(questionSerialNo, list);
            }
        }
    }

    /**
     * 设置单选题布局
     */
    private void setSingleChoiceLayout(List<QuestionItemEntity> questionItems, final int questionSerialNo) {
        if (questionItems != null && questionItems.size() != 0) {
            List<optionItem> list = new ArrayList<optionItem>();
            for (final QuestionItemEntity entity : questionItems) {
                View singleView = LayoutInflater.from(this).inflate(R.layout.view_radio, null);
                TextView tv_name = (TextView) singleView.findViewById(R.id.tv_name);
                final ImageView iv_radio = (ImageView) singleView.findViewById(R.id.iv_radio);

                tv_name.setText(entity.getQuestionItemTitle());

                // The whole row is clickable, not just the radio image.
                singleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Click handling goes through the map, whose items are pointed at the
                        // freshly inflated ImageViews on every visit.
                        setSelect(questionSerialNo, entity.getSerialNO(), mSingleChoice);
                    }
                });
                // Restores the selected image for the chosen option; unselected options keep the
                // layout's default image.
                if (optionItemMap.containsKey(questionSerialNo)) {
                    List<optionItem> itemList = optionItemMap.get(questionSerialNo);
                    for (optionItem item : itemList) {
                        if (item.serialNo == entity.getSerialNO()) {
                            item.iv_option = iv_radio;
                            if (item.isSelect) {
                                iv_radio.setImageResource(R.mipmap.radio_btn_select);
                            }
                            break;
                        }
                    }
                }

                llayout_question_content.addView(singleView);

                list.add(new optionItem(iv_radio, mSingleChoice, entity.getSerialNO(), entity.getMemberLabelID(), entity.getHpTagID()));

            }
            // Same first-visit-only rule as in setWrittingLayout.
            if (!optionItemMap.containsKey(questionSerialNo)) {
                optionItemMap.putAll(questionSerialNo, list);
            }
        }
    }

    /**
     * 设置多选题布局
     */
    private void setMultiChoiceLayout(List<QuestionItemEntity> questionItems, final int questionSerialNo) {
        if (questionItems != null && questionItems.size() != 0) {
            List<optionItem> list = new ArrayList<optionItem>();
            for (final QuestionItemEntity entity : questionItems) {
                View multiView = LayoutInflater.from(this).inflate(R.layout.view_checkbox, null);
                TextView tv_name = (TextView) multiView.findViewById(R.id.tv_name);
                final ImageView iv_checkbox = (ImageView) multiView.findViewById(R.id.iv_checkbox);

                tv_name.setText(entity.getQuestionItemTitle());

                multiView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setSelect(questionSerialNo, entity.getSerialNO(), mMultiChoice);
                    }
                });
                // Works as in the single-choice layout but uses checkbox images; several items may
                // be selected.
                if (optionItemMap.containsKey(questionSerialNo)) {
                    List<optionItem> itemList = optionItemMap.get(questionSerialNo);
                    for (optionItem item : itemList) {
                        if (item.serialNo == entity.getSerialNO()) {
                            item.iv_option = iv_checkbox;
                            if (item.isSelect) {
                                iv_checkbox.setImageResource(R.mipmap.checkbox_select_blue);
                            }
                            break;
                        }
                    }
                }

                llayout_question_content.addView(multiView);

                list.add(new optionItem(iv_checkbox, mMultiChoice, entity.getSerialNO(), entity.getMemberLabelID(), entity.getHpTagID()));

            }
            if (!optionItemMap.containsKey(questionSerialNo)) {
                optionItemMap.putAll(questionSerialNo, list);
            }
        }
    }

    /**
     * 填空题的事件
     *
     * @param index        第几个问题
     * @param serialNo     第几个item
     * @param type         就是类型,问题
     * @param editTextView 填写的内容
     */
    private void setEditValue(int index, int serialNo, int type, String editTextView) {
        // index is the question serial number used as the map key. The entry exists by the time
        // the watcher fires: on a first visit, text comes only from typing after setWrittingLayout
        // has stored the list, and on a revisit the entry is already there.
        List<optionItem> list = optionItemMap.get(index);
        for (optionItem item : list) {
            int sNo = item.serialNo;
            if (type == mWrite) {
                if (serialNo == sNo) {
                    item.fillValue = editTextView;

                }
            }
        }
        // Any change, including one that empties the field, makes next clickable;
        // selectSurveyStatus is not consulted, because fill-in items never set isSelect.
        tv_next.setClickable(true);
        tv_next.setTextColor(ContextCompat.getColor(this, R.color.cffffff));
    }

    /**
     * 单选、多选 被选择事件
     *
     * @param index  第几个问题
     * @param sNo    第几个item
     * @param type   就是类型,问题
     */
    private void setSelect(int index, int sNo, int type) {
        // Relies on the entry the layout setter created before any row could be clicked.
        List<optionItem> list = optionItemMap.get(index);
        for (optionItem item : list) {

            int serialNo = item.serialNo;
            // Every item is rewritten, so exactly the clicked option ends up selected; for
            // example, clicking option 2 of 3 selects 2 and clears 1 and 3.
            if (type == mSingleChoice) {// 单选题
                if (sNo == serialNo) {
                    item.isSelect = true;
                    item.iv_option.setImageResource(R.mipmap.radio_btn_select);
                } else {
                    item.isSelect = false;
                    item.iv_option.setImageResource(R.mipmap.radio_btn_unselect);
                }
            } else if (type == mMultiChoice) {// 多选题
                // Only the clicked item toggles; the others keep their state.
                if (sNo == serialNo) {
                    if (item.isSelect) {
                        item.isSelect = false;
                        item.iv_option.setImageResource(R.mipmap.checkbox_un_select);
                    } else {
                        item.isSelect = true;
                        item.iv_option.setImageResource(R.mipmap.checkbox_select_blue);
                    }
                }
            }
        }
        // Recomputed after each click, so unchecking the last checked box of a multiple choice
        // disables next again.
        selectSurveyStatus(list);//更改是否可以下一题的状态
    }

    /**
     * 获取推送的通知
     */
    private void getPushNotice() {
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_GET_PUSH_NOTICE");
        // TAG lets getPushNoticeResult recognise its own reply; PageType is sent as given.
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        intent.putExtra("PageType", 1);
        sendAction(intent);
    }

    /**
     * 获取推送的通知结果
     */
    private void getPushNoticeResult(Intent intent) {
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        String resCode = intent.getStringExtra("HomePageLogic.RES_CODE");
        // Success needs RES_CODE "000" and a tag equal to TAG; in every other case RES_MSG is
        // shown as a toast. The parsed entity is read only in commitQuestionnaire.
        if (resCode.equals("000") && (tag != null) && tag.equals(TAG)) {
            String resultStr = intent.getStringExtra("HomePageLogic.RES_BODY");
            Gson gson = new Gson();
            pushNoticeEntity = gson.fromJson(resultStr, PushNoticeEntity.class);
        } else {
            String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    /**
     * 判断是否可以进入下一题
     */
    private void selectSurveyStatus(List<optionItem> list) {
        // An empty list leaves next disabled; a question with no options lets it through.
        boolean canNext = list == null;
        for (optionItem item : list == null ? new ArrayList<optionItem>() : list) {

            if (item.isSelect) {
                canNext = true;
                break;
            }
        }

        // Clickability is paired with the text colour, and c666666 marks the disabled state.
        if (canNext) { // 可以点击下一题
            tv_next.setClickable(true);
            tv_next.setTextColor(ContextCompat.getColor(this,R.color.cffffff));
        } else { // 不可以点击下一题
            tv_next.setClickable(false);
            tv_next.setTextColor(ContextCompat.getColor(this, R.color.c666666));
        }
    }

    /**
     * 提交结果
     */
    private void commitQuestionnaire() {
        Intent intent = new Intent();
        intent.setAction("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE");
        intent.putExtra("QuestionnaireLogic.EXTRA_TAG", TAG);
        intent.putExtra("SurveyID", mQuestionnaire.getSurveyID());
        // Sent as 0 when no successful push-notice reply has arrived before submitting.
        intent.putExtra("SurveyNoticePushID", pushNoticeEntity != null ? pushNoticeEntity.getNoticeID() : 0);
        intent.putExtra("WeekTaskID", WeekTaskID);
        intent.putExtra("SurveyResultID", SurveyResultID);

        // Holds one JSON object per question that has items and is sent as the SurveyItems string
        // extra.
        JSONArray array = new JSONArray();
        try {
            // Map keys are the question numbers 1..n; a question that never created an entry is
            // skipped.
            for (int i = 0; i < mQuestionnaire.getQuestions().size(); i++) {
                List<optionItem> optionList = optionItemMap.get(i + 1);
                if (optionList == null || optionList.isEmpty()) {
                    continue;
                }

                JSONObject object = new JSONObject();
                object.put("QuestionID", i + 1);// 题号从1开始
                // The first item's type stands for the whole question, since every item of a
                // question is created with the same type.
                object.put("TypeID", optionList.get(0).type);

                // setSelect leaves at most one item selected, so the first match supplies the ids
                // as numbers; with none selected, only QuestionID and TypeID are sent.
                if (optionList.get(0).type == mSingleChoice) { // 单选
                    for (int j = 0; j < optionList.size(); j++) {
                        if (optionList.get(j).isSelect) {
                            object.put("MemberLabelID", optionList.get(j).memberLabelID);
                            object.put("HpTagID", optionList.get(j).hpTagID);
                            object.put("QuestionItemID", optionList.get(j).serialNo);
                            break;
                        }
                    }
                } else if (optionList.get(0).type == mMultiChoice) { // 多选
                    StringBuilder sb = new StringBuilder();
                    StringBuilder MemberLabeIDSB = new StringBuilder();
                    StringBuilder HpTagIDSB = new StringBuilder();
                    // Each selected item appends its value plus "|". For example, selected items 2
                    // and 4 with label ids 7 and 9 give MemberLabelID "7|9" and QuestionItemID
                    // "2|4" once deleteCharAt drops the trailing bar.
                    for (int j = 0; j < optionList.size(); j++) {
                        if (optionList.get(j).isSelect) {
                            MemberLabeIDSB.append(optionList.get(j).memberLabelID);
                            MemberLabeIDSB.append("|");
                            HpTagIDSB.append(optionList.get(j).hpTagID);
                            HpTagIDSB.append("|");
                            sb.append(optionList.get(j).serialNo);
                            sb.append("|");
                        }
                    }
                    // The three builders grow together, so checking one length covers all; with
                    // nothing selected, no id fields are written.
                    if (MemberLabeIDSB.length() != 0) {

                        MemberLabeIDSB.deleteCharAt(MemberLabeIDSB.length() - 1);
                        object.put("MemberLabelID", MemberLabeIDSB.toString());

                        HpTagIDSB.deleteCharAt(HpTagIDSB.length() - 1);
                        object.put("HpTagID", HpTagIDSB.toString());

                        sb.deleteCharAt(sb.length() - 1);
                        object.put("QuestionItemID", sb.toString());
                    }
                } else if (optionList.get(0).type == mWrite) { // 填空
                    for (int j = 0; j < optionList.size(); j++) {
                        // A second filled item of a question is joined to the first with "|", as
                        // the choices of a multiple choice are, so none of them is lost.
                        if (!optionList.get(j).fillValue.equals("") && object.has("FillValue")) {
                            object.put("MemberLabelID", object.get("MemberLabelID") + "|" + optionList.get(j).memberLabelID);
                            object.put("HpTagID", object.get("HpTagID") + "|" + optionList.get(j).hpTagID);
                            object.put("QuestionItemID", object.get("QuestionItemID") + "|" + optionList.get(j).serialNo);
                            object.put("FillValue", object.get("FillValue") + "|" + optionList.get(j).fillValue);
                        } else if (!optionList.get(j).fillValue.equals("")) {
                            // The first non-empty item writes numbers, and later ones turn the
                            // fields into joined strings. For example, items 1 and 3 filled with
                            // "a" and "b" give QuestionItemID "1|3" and FillValue "a|b"; empty
                            // items are skipped.
                            object.put("MemberLabelID", optionList.get(j).memberLabelID);
                            object.put("HpTagID", optionList.get(j).hpTagID);
                            object.put("QuestionItemID", optionList.get(j).serialNo);
                            object.put("FillValue", optionList.get(j).fillValue);
                        }
                    }
                }
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("SurveyItems", array.toString());
        // setClass makes the intent explicit, so CommitSuccessActivity receives the survey extras
        // together with the commit action string.
        intent.setClass(this,CommitSuccessActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.tv_pre, R.id.tv_next})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pre:// 上一题
                // On question 1 the index stays at 0 and question 1 is redrawn; tv_pre is hidden
                // there anyway.
                if (mCurrentPosition > 0) {// 第一题时不启用上一题
                    mCurrentPosition--;
                }
                tv_number.setText((mCurrentPosition + 1) + "/" + mQuestionnaire.getSurveyQuestionQuantity());
                displayQuestionByPosition(mQuestionnaire.getQuestions().get(mCurrentPosition));
                break;
            case R.id.tv_next:// 下一题或者提交
                // Bounds use the declared quantity. With a quantity of 5, positions 0 to 3 advance
                // (3 becomes 4 and shows "5/5"), and position 4 submits. Lookups index
                // getQuestions, so the list must hold at least that many questions.
                if (mCurrentPosition < mQuestionnaire.getSurveyQuestionQuantity() - 1) {// 下一题

                    mCurrentPosition++;
                    tv_number.setText((mCurrentPosition + 1) + "/" + mQuestionnaire.getSurveyQuestionQuantity());
                    // Redisplaying also recomputes whether next is usable for the new question.
                    displayQuestionByPosition(mQuestionnaire.getQuestions().get(mCurrentPosition));
                } else {// 提交结果
                    commitQuestionnaire();
                }
                break;
            default:
                // Any other id is left to BaseActivity.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mReceiver is created in initAction during onCreate, so it is normally set by now.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

}
