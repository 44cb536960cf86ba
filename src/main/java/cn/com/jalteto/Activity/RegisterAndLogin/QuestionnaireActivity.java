/*
 * Loads a questionnaire and a push notice by sending tagged actions, then builds one question view
 * per entry with tappable single- or multi-choice options as the replies arrive through one
 * broadcast receiver. Each option's selection state and identifiers live in optionItemMap under
 * the question's zero-based index, which setSelect updates and selectSurveyStatus reads to enable
 * or dim the next button. On next, commitQuestionnaire turns the selections into a JSON array and
 * sends a commit action; a successful reply shows a dialog whose dismissal sets a login flag and
 * opens MainActivity. Skipping through the confirm dialog sets the same flag and opens
 * MainActivity without committing.
 */
package cn.com.jalteto.Activity.RegisterAndLogin;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MainActivity;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.FlowLayout;
import cn.com.jalteto.util.DensityUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.ralratra.entity.HomePageEntity.PushNoticeEntity;
import cn.com.ralratra.entity.QuestionItemEntity;
import cn.com.ralratra.entity.QuestionnaireEntity;
import cn.com.ralratra.lib.MultiValueMap;
import cn.com.ralratra.store.Config;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionnaireActivity extends BaseActivity {
    /**
     * Sent as the tag extra with the push notice and commit requests, and compared against the tag
     * in their replies so only this screen's results are handled.
     */
    private final String TAG = "BaseInfoActivity";
    private LinearLayout llayout_content;
    private TextView tv_next_step;

    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;

    private QuestionnaireEntity questionnaire;

    private PushNoticeEntity pushNoticeEntity;

    /**
     * Type codes compared with each question's getTypeID and stored in every optionItem, so commit
     * and setSelect can tell radio behaviour from checkbox behaviour.
     */
    private int typeSingleChoice = 1;
    private int typeMutilChoice = 2;
    private int typeWriting = 3;

    /** <序号,该问题的所有可选项> */
    private MultiValueMap<Integer, optionItem> optionItemMap = new MultiValueMap<Integer, optionItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initAction, and the receiver is registered before the two
        // requests are sent, so the replies have somewhere to land.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        initLayout();
        initAction();
        // Asks for the questionnaire with SurveyType 1; the reply arrives on the same action and
        // goes to getQuestionnaireResult.
        Intent intent = new Intent();
        intent.setAction("QuestionnaireLogic.ACTION_GET_QUESTIONNAIRE");
        intent.putExtra("SurveyType",1);
        sendAction(intent);
        getPushNotice();
    }

    private void getPushNotice(){
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_GET_PUSH_NOTICE");
        intent.putExtra("HomePageLogic.EXTRA_TAG",TAG);
        intent.putExtra("PageType",1);
        sendAction(intent);
    }

    /**
     * The filter and receiver are built only once, and the single receiver dispatches all three
     * actions by comparing the action string.
     */
    private void initAction(){
        if(mIntentFilter == null){
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePageLogic.ACTION_GET_PUSH_NOTICE");
            mIntentFilter.addAction("QuestionnaireLogic.ACTION_GET_QUESTIONNAIRE");
            mIntentFilter.addAction("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE");
        }

        if(mReceiver == null){
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if("QuestionnaireLogic.ACTION_GET_QUESTIONNAIRE".equals(action)){
                        getQuestionnaireResult(intent);
                    }else if("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE".equals(action)){
                        commitQuestionnaireResult(intent);
                    }else if("HomePageLogic.ACTION_GET_PUSH_NOTICE".equals(action)){
                        getPushNoticeResult(intent);
                    }
                }
            };
        }

        // Registered through GApplication; onDestroy releases it with unregisterReceiver.
        GApplication.registerAppReceiver(this, mReceiver, mIntentFilter);
    }

    /**
     * Keeps the notice only when the code is "000" and the tag equals TAG. Any other reply,
     * including one tagged by another screen, shows its message as a toast. The stored notice
     * later supplies SurveyNoticePushID.
     */
    private void getPushNoticeResult(Intent intent){
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        String resultCode = intent.getStringExtra("HomePageLogic.RES_CODE");
        if(resultCode.equals("000") && tag != null && tag.equals(TAG)){
            String resultStr = intent.getStringExtra("HomePageLogic.RES_BODY");
            Gson gson = new Gson();
            pushNoticeEntity = gson.fromJson(resultStr,PushNoticeEntity.class);
        }else{
            String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    /**
     * Gson returns null for a missing body, and then no views are built. Otherwise each question
     * becomes one inflated view appended to llayout_content in list order.
     */
    private void getQuestionnaireResult(Intent intent){
        String resultStr = intent.getStringExtra("QuestionnaireLogic.RES_BODY");
        Gson gson = new Gson();
        questionnaire = gson.fromJson(resultStr,QuestionnaireEntity.class);
        if(questionnaire == null){
            return;
        }

        // The loop index i, not the question's serial number, is the key under which its options
        // go into optionItemMap; commit later sends i+1 as QuestionID.
        for (int i = 0 ;i < questionnaire.getQuestions().size() ;i++){
            View viewQuestion = LayoutInflater.from(this).inflate(R.layout.view_question,null);
            TextView tv_question_num = (TextView) viewQuestion.findViewById(R.id.tv_question_num);
            TextView tv_question_title = (TextView) viewQuestion.findViewById(R.id.tv_question_title);
            FlowLayout flowlayout_question_option = (FlowLayout) viewQuestion.findViewById(R.id.flowlayout_question_option);

            tv_question_num.setText("Q" + questionnaire.getQuestions().get(i).getSerialNO());
            tv_question_title.setText(questionnaire.getQuestions().get(i).getQuestionTitle());

            // Writing questions get only a coloured badge and no options, so they have no entry in
            // optionItemMap. A question of any other type is added with no badge or options.
            if(questionnaire.getQuestions().get(i).getTypeID() == typeSingleChoice){
                tv_question_num.setBackgroundResource(R.mipmap.question_green);
                addSingleChoiceLayout(flowlayout_question_option,questionnaire.getQuestions().get(i).getQuestionsItems(),i);
            }else if(questionnaire.getQuestions().get(i).getTypeID() == typeMutilChoice){
                tv_question_num.setBackgroundResource(R.mipmap.question_purple);
                addMultiChoiceLayout(flowlayout_question_option,questionnaire.getQuestions().get(i).getQuestionsItems(),i);
            }else if(questionnaire.getQuestions().get(i).getTypeID() == typeWriting){
                tv_question_num.setBackgroundResource(R.mipmap.question_yellow);
            }

            llayout_content.addView(viewQuestion);
        }
    }

    /**
     * 单选
     */
    private void addSingleChoiceLayout(FlowLayout contentLayout,List<QuestionItemEntity> itemList,final int serialNo){
        // Each option row is 60dp high with its width fitted to content. Its click passes the
        // question index and the option's zero-based position to setSelect. The optionItem records
        // that position plus the item's label and tag IDs for commit.
        int size = itemList.size();
        List<optionItem> list = new ArrayList<optionItem>();
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(this,60));
        for (int i = 0;i < size;i++){
            View optionView = LayoutInflater.from(this).inflate(R.layout.view_radio_btn,null);
            final ImageView iv_radio_option = (ImageView) optionView.findViewById(R.id.iv_radio_option);
            TextView tv_radio_option = (TextView) optionView.findViewById(R.id.tv_radio_option);
            tv_radio_option.setText(itemList.get(i).getQuestionItemTitle());
            final int position = i;
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(serialNo,position,typeSingleChoice);
                }
            });
            contentLayout.addView(optionView,params);
            list.add(new optionItem(iv_radio_option,typeSingleChoice,i,itemList.get(i).getMemberLabelID(),itemList.get(i).getHpTagID()));
        }
        // Stores all options under the question index so setSelect, selectSurveyStatus and commit
        // can find them by that key.
        optionItemMap.putAll(serialNo,list);
    }

    /**
     * 多选
     */
    private void addMultiChoiceLayout(FlowLayout contentLayout,List<QuestionItemEntity> itemList,final int serialNo){
        // Same as the single-choice builder except for the checkbox layout and the multi-choice
        // type, which makes setSelect toggle the option instead of clearing its siblings.
        int size = itemList.size();
        List<optionItem> list = new ArrayList<optionItem>();
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(this,60));
        for (int i = 0;i < size;i++){
            View optionView = LayoutInflater.from(this).inflate(R.layout.view_checkbox_btn,null);
            final ImageView iv_checkbox_option = (ImageView) optionView.findViewById(R.id.iv_checkbox_option);
            TextView tv_checkbox_option = (TextView) optionView.findViewById(R.id.tv_checkbox_option);
            tv_checkbox_option.setText(itemList.get(i).getQuestionItemTitle());

            final int position = i;
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(serialNo,position,typeMutilChoice);
                }
            });
            contentLayout.addView(optionView,params);
            list.add(new optionItem(iv_checkbox_option,typeMutilChoice,i,itemList.get(i).getMemberLabelID(),itemList.get(i).getHpTagID()));
        }
        optionItemMap.putAll(serialNo,list);
    }

    /**
     * Without a loaded questionnaire nothing is sent. SurveyNoticePushID falls back to 0 when the
     * push notice has not arrived.
     */
    private void commitQuestionnaire(){
        if(questionnaire == null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE");
        intent.putExtra("QuestionnaireLogic.EXTRA_TAG",TAG);
        intent.putExtra("SurveyID",questionnaire.getSurveyID());
        intent.putExtra("SurveyNoticePushID",pushNoticeEntity != null ? pushNoticeEntity.getNoticeID() : 0);
        JSONArray array = new JSONArray();
        try {
            // Questions with no option list, such as writing questions, are left out of the array
            // entirely.
            for (int i = 0;i < questionnaire.getQuestions().size();i++){
                List<optionItem> optionList = optionItemMap.get(i);
                if(optionList == null || optionList.isEmpty()){
                    continue;
                }
                JSONObject object = new JSONObject();

                // QuestionID is the index plus one: the third question sends 3.
                object.put("QuestionID",i+1);
                // All options of a question share one type, so the first option decides the answer
                // format.
                object.put("TypeID",optionList.get(0).type);
                // Single choice sends the IDs of the first selected option. If none is selected,
                // the object carries only QuestionID and TypeID.
                if(optionList.get(0).type == typeSingleChoice){
                    for (int j = 0;j < optionList.size();j++){
                        if(optionList.get(j).isSelect){
                            object.put("MemberLabelID",optionList.get(j).memberLabelID);
                            object.put("HpTagID",optionList.get(j).hpTagID);
                            object.put("QuestionItemID",optionList.get(j).position + 1);
                            break;
                        }
                    }
                }else if(optionList.get(0).type == typeMutilChoice){
                    // Multi choice joins the selected options with "|". For example, if positions
                    // 0 and 2 are selected, QuestionItemID becomes "1|3" and the two label IDs are
                    // joined the same way.
                    StringBuilder sb = new StringBuilder();
                    StringBuilder MemberLabeIDSB = new StringBuilder();
                    StringBuilder HpTagIDSB = new StringBuilder();
                    for (int j = 0;j < optionList.size();j++){
                        if(optionList.get(j).isSelect){
                            MemberLabeIDSB.append(optionList.get(j).memberLabelID);
                            MemberLabeIDSB.append("|");
                            HpTagIDSB.append(optionList.get(j).hpTagID);
                            HpTagIDSB.append("|");
                            sb.append(optionList.get(j).position + 1);
                            sb.append("|");
                        }
                    }
                    // The three builders grow together, so checking one is enough. The trailing
                    // "|" is removed only when something was selected; with no selection the ID
                    // fields are omitted.
                    if(MemberLabeIDSB.length() != 0){
                        MemberLabeIDSB.deleteCharAt(MemberLabeIDSB.length() - 1);
                        object.put("MemberLabelID",MemberLabeIDSB.toString());

                        HpTagIDSB.deleteCharAt(HpTagIDSB.length() - 1);
                        object.put("HpTagID",HpTagIDSB.toString());

                        sb.deleteCharAt(sb.length() - 1);
                        object.put("QuestionItemID",sb.toString());
                    }

                }
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("SurveyItems",array.toString());
        sendAction(intent);
    }

    /**
     * On success with a matching tag, the success dialog is shown, and only its dismissal moves
     * on. Otherwise the reply's message is shown as a toast.
     */
    private void commitQuestionnaireResult(Intent intent){
        String tag = intent.getStringExtra("QuestionnaireLogic.EXTRA_TAG");
        String resultCode = intent.getStringExtra("QuestionnaireLogic.RES_CODE");
        // Both extras are dereferenced here, so a commit reply must carry a code and a tag.
        if(resultCode.equals("000") && tag.equals(TAG)){
            SuccessDialogUtil.getInstance().show(this, 0, "提交成功", new SuccessDialogUtil.DismissListener() {

                @Override
                public void onDismissDialog() {
                    Config.User.putBoolean("USER_CAN_LOGIN_FOR_CACHE", true);
                    Intent toMain = new Intent();
                    toMain.setClass(QuestionnaireActivity.this,MainActivity.class);
                    startActivity(toMain);
                    finish();

                }
            });
        }else{
            String msg = intent.getStringExtra("QuestionnaireLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    private void initLayout(){
        llayout_content = (LinearLayout) findViewById(R.id.llayout_content);

        // The activity itself is the listener; clicks reach onClick below, which matches the
        // button's id.
        tv_next_step = (TextView) findViewById(R.id.tv_next_step);
        tv_next_step.setOnClickListener(this);

        // The skip view goes into the title bar's right-hand options through the base class and
        // asks for confirmation before leaving.
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_skip,null);
        rightOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(QuestionnaireActivity.this)
                        .setTitle("")
                        .setMessage("补充这些信息有助于为您准备合适的课程，确定要跳过吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // finish only marks the activity to close. The flag is still
                                // written and MainActivity still started after it in this handler.
                                StatisticsManager.event("baseQuestionnaire_SkipButton") ;
                                finish();
                                Config.User.putBoolean("USER_CAN_LOGIN_FOR_CACHE", true);
                                Intent toMain = new Intent();
                                toMain.setClass(QuestionnaireActivity.this,MainActivity.class);
                                startActivity(toMain);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });
        addRightOptions(rightOption);
    }

    /**
     * The button stays enabled only while every mandatory question with options has at least one
     * selected. Each scan of a question ends true at its first selected option, or false if none
     * is. Once isSelect is false, the check at the top of the next iteration ends the loop.
     */
    private void selectSurveyStatus(){
        boolean isSelect = true;
        int count = questionnaire.getQuestions().size();
        for (int i = 0 ;i < count;i++){
            if(!isSelect) break;

            int mandator = questionnaire.getQuestions().get(i).getMandatory();
            if(mandator == 1){
                List<optionItem> list = optionItemMap.get(i);
                // A question without an option list never changes isSelect, so a mandatory writing
                // question does not block the button. Neither does a mandatory question with an
                // empty list.
                for (int j = 0 ;list != null && j < list.size();j++){
                    if(list.get(j).isSelect){
                        isSelect = true;
                        break;
                    }else{
                        isSelect = false;
                    }
                }
            }
        }

        // Enabled and disabled states differ only by background drawable and clickability. This
        // runs only after an option click, so until then the button keeps its layout state.
        if(isSelect){
            tv_next_step.setBackgroundResource(R.drawable.shape_retangle_18c47c_corner);
            tv_next_step.setClickable(true);
        }else{
            tv_next_step.setBackgroundResource(R.drawable.shape_retangle_94e3bf_corner);
            tv_next_step.setClickable(false);
        }
    }

    /**
     * Runs only from option clicks, which are registered together with the list under the same
     * key, so the list exists. Single choice selects the tapped position and clears every other
     * option. Multi choice flips only the tapped one. The button state is then recomputed.
     */
    private void setSelect(int serialNo,int position,int type){
        List<optionItem> list = optionItemMap.get(serialNo);
        for (int i = 0;i < list.size() ;i++){
            int optionPosition = list.get(i).position;
            if(type == typeSingleChoice){
                if(position == optionPosition){
                    list.get(i).isSelect = true;
                    list.get(i).iv_option.setImageResource(R.mipmap.radio_btn_select);
                }else{
                    list.get(i).isSelect = false;
                    list.get(i).iv_option.setImageResource(R.mipmap.radio_btn_unselect);
                }
            }else if(type == typeMutilChoice){
                if(position == optionPosition){
                    if(list.get(i).isSelect){
                        list.get(i).isSelect = false;
                        list.get(i).iv_option.setImageResource(R.mipmap.checkbox_un_select);
                    }else{
                        list.get(i).isSelect = true;
                        list.get(i).iv_option.setImageResource(R.mipmap.checkbox_select);
                    }
                }
            }
        }

        selectSurveyStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initAction.
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        // The next button logs an event and commits. Other ids go to the base class handler.
        switch (v.getId()){
            case R.id.tv_next_step:
                StatisticsManager.event("baseQuestionnaire_NextButton") ;
                commitQuestionnaire();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * One choice's image view and its selection state. position is the option's zero-based index
     * within its question; commit adds one to it for QuestionItemID. isSelect starts false, so no
     * option counts as answered until tapped.
     */
    private class optionItem{
        ImageView iv_option;
        boolean isSelect = false;
        int type;
        int position;

        int memberLabelID;
        int hpTagID;


        public optionItem(ImageView iv_option, int type, int position,int memberLabelID,int hpTagID) {
            this.iv_option = iv_option;
            this.type = type;
            this.position = position;

            this.memberLabelID = memberLabelID;
            this.hpTagID = hpTagID;
        }
    }
}
