/*
 * Shows a bottom dialog that asks the first question of a survey and sends the chosen answers back
 * through app-level actions. onCreate registers a broadcast receiver for the questionnaire get and
 * commit actions, then sends a get action carrying the notice's survey ID. When the get reply
 * arrives, its JSON body is parsed with Gson, the first question's title replaces the notice
 * title, and one radio or checkbox row is added per item. Taps update the selection state kept in
 * optionItemMap under key 0, and the send button reads that state to build the commit payload.
 * Dismissing unregisters the receiver that onCreate registered.
 */
package cn.com.jalteto.View;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.util.DensityUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.QuestionNoticeEntity;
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

/**
 * Acts as its own click listener for the close icon and the send button; each option row gets its
 * own anonymous listener instead.
 */
public class DialogNotice extends Dialog implements View.OnClickListener{

    /**
     * Context passed to create; it is used to inflate rows, convert dp sizes, start no activities,
     * and register and unregister the receiver.
     */
    private Context mContent;
    // 布局文件中的组件
    private FlowLayout flowlayout_question_option;
    private ImageView im_close_question;
    private TextView tv_question_title;
    private TextView tv_send_question;
    /**
     * Stays null until a successful get reply is parsed in getQuestionResult.
     */
    private QuestionnaireEntity questionnaireLogic; // 数据
    /**
     * First question of the parsed questionnaire; the row builders, setSelect and the send handler
     * all read it.
     */
    private QuestionEntity questionEntity;
    /**
     * Built lazily in initAction with the get and commit actions.
     */
    private IntentFilter mIntentFilter;
    /**
     * The same receiver object is registered in initAction and unregistered in dismiss.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Holds the rows of the shown question under the single key 0; both builders store their list
     * there, and setSelect and the send handler read it back with get(0).
     */
    private MultiValueMap<Integer,optionItem> optionItemMap = new MultiValueMap<Integer,optionItem>();
    /**
     * Type codes compared with QuestionEntity.getTypeID(); they are also stored in each optionItem
     * and sent as TypeID, and type 3 builds no rows.
     */
    private int typeSingleChoice = 1;
    private int typeMutilChoice = 2;
    private int typeWriting = 3;
    /**
     * Caller code from create; on send, 1, 2 and 4 choose the EXTRA_TAG value and any other value
     * sends no tag.
     */
    private int viewType;
    private QuestionNoticeEntity questionNoticeEntity;
    /**
     * Uses the bottom dialog theme, pins the window to the bottom edge, and sizes it to full width
     * and content height; onCreate later sets the same layout again when the dialog is first
     * shown.
     */
    public static DialogNotice create(Context context, QuestionNoticeEntity questionEntity, int fromWhere) {
        DialogNotice dialogShare = new DialogNotice(context, R.style.dialog_bottom_noclick, questionEntity, fromWhere);
        Window window = dialogShare.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(context, R.layout.dialog_notice, null);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialogShare;
    }


    /**
     * Only stores the arguments; views and the receiver are set up in onCreate.
     */
    private DialogNotice(Context context, int theme, QuestionNoticeEntity questionEntity, int fromWhere) {
        super(context, theme);
        this.questionNoticeEntity = questionEntity;
        this.mContent = context;
        this.viewType = fromWhere;
    }

    /**
     * Runs for the close icon, for a successful send and for dismissDailog, so each of those paths
     * also unregisters the receiver.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mContent.unregisterReceiver(mReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, because they look up views
        // inside it.
        setContentView(R.layout.dialog_notice);
        flowlayout_question_option = (FlowLayout) findViewById(R.id.flowlayout_question_option);
        im_close_question = (ImageView) findViewById(R.id.im_close_question);
        tv_question_title = (TextView) findViewById(R.id.tv_question_title);
        // The notice title stays visible until the get reply replaces it with the question title.
        tv_question_title.setText(questionNoticeEntity.getNoticeTitle());
        tv_send_question = (TextView) findViewById(R.id.tv_send_question);
        im_close_question.setOnClickListener(this);
        tv_send_question.setOnClickListener(this);

         // The receiver is registered before the request is sent, so a reply cannot arrive while
         // nothing is listening.
         initAction();
        getQuestion();
    }

    /**
     * Sends SurveyType 2 and the notice's SurveyID through the application's sendAction. The reply
     * comes back as a broadcast with the same action string and is handled by getQuestionResult.
     */
    private void getQuestion(){
        Intent intent = new Intent();
        intent.setAction("QuestionnaireLogic.ACTION_GET_QUESTIONNAIRE");
        intent.putExtra("SurveyType",2);
        intent.putExtra("SurveyID", questionNoticeEntity.getSurveyID());
        GApplication.getApplication().sendAction(intent);
    }

    /**
     *  注册接收消息
     */
    private void initAction() {
        // Because of both null checks, a second call reuses the same filter and receiver instead
        // of building new ones.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("QuestionnaireLogic.ACTION_GET_QUESTIONNAIRE");
            mIntentFilter.addAction("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE");
        }

        if (mReceiver == null) {
            // Only the get action is handled; commit broadcasts match the filter but fall through
            // without effect here.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent i) {
                    String action = i.getAction();

                    if ("QuestionnaireLogic.ACTION_GET_QUESTIONNAIRE".equals(action)){
                        getQuestionResult(i);
                    }
                }
            };
        }

        // dismiss later unregisters with this same context and receiver.
        GApplication.registerAppReceiver(mContent, mReceiver, mIntentFilter);
    }

    /**
     * A RES_CODE of "000" takes the parse path; any other code shows RES_MSG as a toast and leaves
     * the dialog with no option rows.
     */
    private void getQuestionResult(Intent i){
        if (i.getStringExtra("QuestionnaireLogic.RES_CODE").equals("000")){
            String infoStr = i.getStringExtra("QuestionnaireLogic.RES_BODY");
            Gson gson = new Gson();
            // RES_BODY is JSON mapped onto QuestionnaireEntity, and only the first entry of its
            // question list is used, so the body is expected to hold at least one question.
            questionnaireLogic = gson.fromJson(infoStr, QuestionnaireEntity.class);
            questionEntity = (QuestionEntity)questionnaireLogic.getQuestions().get(0);
            tv_question_title.setText(questionEntity.getQuestionTitle());
            // A mandatory question (getMandatory() == 1) starts with send disabled, and setSelect
            // enables it once an option is picked; any other value leaves send enabled from the
            // start.
            if (questionEntity.getMandatory()==1){
                tv_send_question.setEnabled(false);
            }else {
                tv_send_question.setEnabled(true);
            }
            // Type 1 builds radio rows and type 2 builds checkbox rows; type 3 and any unknown
            // type add no rows.
            if (((QuestionEntity) questionnaireLogic.getQuestions().get(0)).getTypeID() == typeSingleChoice) {
                addSingleChoiceLayout();
            } else if (((QuestionEntity) questionnaireLogic.getQuestions().get(0)).getTypeID() == typeMutilChoice) {
                addMultiChoiceLayout();
            } else if (((QuestionEntity) questionnaireLogic.getQuestions().get(0)).getTypeID() == typeWriting) {
            }
        }else {
            String msg = i.getStringExtra("QuestionnaireLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    /**
     * Inflates one radio row per question item, in item order, into the flow layout with
     * wrap-content width and a 60 dp height converted to pixels. Each row's listener captures its
     * index, and a matching optionItem records the row's icon, that index and the item's member
     * label and tag IDs, so list entry i lines up with item i.
     */
    private void addSingleChoiceLayout(){
        int size = questionEntity.getQuestionsItems().size();
        List<optionItem> optionItemList = new ArrayList<>();
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this.mContent, 60f));
        for (int i = 0;i<size;i++){
            // A final copy of i is needed for the anonymous listener; setSelect compares this
            // value with optionItem.position.
            final int position = i;
            View optionView = LayoutInflater.from(mContent)
                    .inflate(R.layout.view_radio_btn, null);
            ImageView iv_radio_option = (ImageView) optionView.findViewById(R.id.iv_radio_option);
            TextView tv_radio_option = (TextView) optionView.findViewById(R.id.tv_radio_option);
            tv_radio_option.setText(((QuestionItemEntity)questionEntity.getQuestionsItems().get(i)).getQuestionItemTitle());
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(position,typeSingleChoice);
                }
            });
            flowlayout_question_option.addView(optionView,params);

            optionItemList.add(new optionItem(iv_radio_option, typeSingleChoice, i, ((QuestionItemEntity)questionEntity.getQuestionsItems().get(i)).getMemberLabelID(),
                    ((QuestionItemEntity)questionEntity.getQuestionsItems().get(i)).getHpTagID()));
        }
        // Stored under key 0, the key that setSelect and the send handler read.
        optionItemMap.putAll(0,optionItemList);
    }

    /**
     * Builds rows the same way as the radio builder, but uses checkbox rows and stores
     * typeMutilChoice in each optionItem, so taps in setSelect toggle instead of replacing the
     * selection.
     */
    private void addMultiChoiceLayout(){
        int size = questionEntity.getQuestionsItems().size();
        List<optionItem> optionItemList = new ArrayList<>();
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this.mContent, 60f));
        for (int i = 0;i<size;i++){
            final int position = i;
            View optionView = LayoutInflater.from(mContent)
                    .inflate(R.layout.view_checkbox_btn, null);
            ImageView iv_checkbox_option = (ImageView) optionView.findViewById(R.id.iv_checkbox_option);
            TextView tv_checkbox_option = (TextView) optionView.findViewById(R.id.tv_checkbox_option);
            tv_checkbox_option.setText(((QuestionItemEntity)questionEntity.getQuestionsItems().get(i)).getQuestionItemTitle());
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(position,typeMutilChoice);
                }
            });
            flowlayout_question_option.addView(optionView, params);
            optionItemList.add(new optionItem(iv_checkbox_option, typeMutilChoice, i, ((QuestionItemEntity)questionEntity.getQuestionsItems().get(i)).getMemberLabelID(),
                    ((QuestionItemEntity)questionEntity.getQuestionsItems().get(i)).getHpTagID()));
        }
        optionItemMap.putAll(0, optionItemList);
    }


    /**
     * Single choice selects the tapped index and clears every other. Multi choice only toggles the
     * tapped index. For a mandatory question, send is enabled only while an option is selected.
     */
    private void setSelect(int position,int type){
        // Rows are matched on their stored position, which equals their list index because the
        // builders add them in item order.
        List<optionItem> list = optionItemMap.get(0);
          for (int i = 0;i<list.size();i++){
              int optionPosition = list.get(i).position;
              if (type == typeSingleChoice) {
                  if (position == optionPosition) {
                      list.get(i).isSelect = true;
                      // The icon is switched together with isSelect, and isSelect is the only
                      // state the send handler reads.
                      list.get(i).iv_option.setImageResource(R.mipmap.radio_btn_select);
                  } else {
                      list.get(i).isSelect = false;
                      list.get(i).iv_option.setImageResource(R.mipmap.radio_btn_unselect);
                  }
              } else if (type == typeMutilChoice) {
                  // For example, with options 0 and 2 selected, tapping 2 clears it and leaves 0,
                  // while tapping 1 adds it, giving 0, 1 and 2.
                  if (position == optionPosition) {
                      if (list.get(i).isSelect) {
                          list.get(i).isSelect = false;
                          list.get(i).iv_option.setImageResource(R.mipmap.checkbox_un_select);
                      } else {
                          list.get(i).isSelect = true;
                          list.get(i).iv_option.setImageResource(R.mipmap.checkbox_select);
                      }
                  }
              }
          }
        if (questionEntity.getMandatory()==1){   //该问题不能为空
             // The loop stops at the first selected row. After a single-choice tap it always finds
             // one, and after clearing the last checkbox it finds none, so send is disabled again.
             boolean isSelect=false;
            for (int i = 0;i<list.size();i++){
                if (type == typeMutilChoice || type == typeSingleChoice) {
                    if (list.get(i).isSelect) {
                        isSelect=list.get(i).isSelect;
                        break;
                    }
                }
            }
            if (isSelect) {
                tv_send_question.setEnabled(true);
            }else {
                tv_send_question.setEnabled(false);
            }
        }
    }


    //选项item的实体类
    private class optionItem{
        /**
         * isSelect starts false and is the selection state the send handler reads; iv_option is
         * the icon swapped on each change, and the two IDs are copied from the item for the commit
         * payload.
         */
        boolean isSelect = false;
        ImageView iv_option;
        int type;
        int position;
        int memberLabelID;
        int hpTagID;
        public optionItem(ImageView iv_option, int type,int position,int memberLabelID, int hpTagID){
            this.iv_option=iv_option;
            this.type=type;
            this.position=position;
            this.memberLabelID=memberLabelID;
            this.hpTagID=hpTagID;
        }
    }

    /**
     * Shows the dialog only if it is not already showing, which also triggers onCreate the first
     * time. It returns this so a call can chain after create, as in create(...).showDialog().
     */
    public DialogNotice showDialog() {
        if (!DialogNotice.this.isShowing()) {
            DialogNotice.this.show();
        }
        return DialogNotice.this;
    }

    /**
     * Dismisses only while showing and returns this for chaining.
     */
    public DialogNotice dismissDailog() {
        if (DialogNotice.this.isShowing()) {
            // dismiss() already unregisters the receiver
            DialogNotice.this.dismiss();
        }
        return DialogNotice.this;
    }

    /**
     * The close icon just dismisses; the send button builds and sends the commit action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_close_question:
                this.dismiss();
                break;
            // One JSON object is built for the question once an option is selected, carrying all
            // selected answers. For multi choice the IDs are joined with "|", e.g. options 0 and 2
            // selected give QuestionItemID "1|3". QuestionID is 1, the number of the survey's first
            // question shown here. TypeID is taken from the first option, since all options share
            // one type.
            case R.id.tv_send_question: //选择选项完毕，将选项数据提交
                Intent intent = new Intent();
                intent.setAction("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE");
                // The commit carries the question's SurveyID and its serial number as
                // SurveyNoticePushID.
                intent.putExtra("SurveyID", questionEntity.getSurveyID());
                intent.putExtra("SurveyNoticePushID",questionEntity.getSerialNO());
                if (viewType == 1) {
                    intent.putExtra("QuestionnaireLogic.EXTRA_TAG", "HomePageRecordFragment");
                } else if (viewType == 2) {
                    intent.putExtra("QuestionnaireLogic.EXTRA_TAG", "DietRecordActivity");
                } else if (viewType == 4) {
                    intent.putExtra("QuestionnaireLogic.EXTRA_TAG", "RecordMenstrualActivity");
                }

                JSONArray array = new JSONArray();
                try {
                    List<optionItem> optionList=optionItemMap.get(0);
                    // The outer loop only checks whether any row is selected. The break after
                    // array.put means at most one object is added, and the inner loops gather the
                    // actual answers.
                    for (int i = 0;i<optionList.size();i++){
                        if (optionList.get(i).isSelect){
                            JSONObject object = new JSONObject();
                            object.put("QuestionID",1);
                            object.put("TypeID",optionList.get(0).type);

                            // Single choice takes the first selected row and puts its IDs as
                            // numbers, with QuestionItemID set to position + 1; for example, row 1
                            // gives 2.
                            if (optionList.get(0).type == typeSingleChoice) {
                                for (int j = 0;j<optionList.size();j++){
                                    if (optionList.get(j).isSelect){
                                        object.put("MemberLabelID", optionList.get(j).memberLabelID);
                                        object.put("HpTagID", optionList.get(j).hpTagID);
                                        object.put("QuestionItemID",optionList.get(j).position+1);
                                        break;
                                    }
                                }

                            } else if (optionList.get(0).type == typeMutilChoice) {
                                StringBuilder sb = new StringBuilder();
                                StringBuilder MemberLabeIDSB = new StringBuilder();
                                StringBuilder HpTagIDSB = new StringBuilder();
                                for (int j = 0; j < optionList.size(); j++) {
                                    if (optionList.get(j).isSelect) {
                                        MemberLabeIDSB.append(optionList.get(j).memberLabelID);
                                        MemberLabeIDSB.append("|");
                                        HpTagIDSB.append(optionList.get(j).hpTagID);
                                        HpTagIDSB.append("|");
                                        sb.append(optionList.get(j).position + 1);
                                        sb.append("|");
                                    }
                                }

                                // Each selected row appended a trailing "|", so one character is
                                // trimmed from each builder; for example, member labels 7 and 9
                                // give "7|9|" and then "7|9". The length check keeps deleteCharAt
                                // off an empty builder.
                                if (MemberLabeIDSB.length()!=0) {
                                    MemberLabeIDSB.deleteCharAt(MemberLabeIDSB.length() - 1);
                                    object.put("MemberLabelID", MemberLabeIDSB.toString());
                                    HpTagIDSB.deleteCharAt(HpTagIDSB.length() - 1);
                                    object.put("HpTagID", HpTagIDSB.toString());
                                    sb.deleteCharAt(sb.length() - 1);
                                    object.put("QuestionItemID", sb.toString());
                                }
                            }
                            array.put(object);
                            break;
                        }
                    }
                }catch (JSONException e){
                    // The exception is only printed, and the array keeps just the objects added
                    // before it was thrown.
                    e.printStackTrace();
                }
               // For a mandatory question, an empty array stops the send with a toast and keeps
               // the dialog open; an optional question with nothing selected sends "[]".
               if (questionEntity.getMandatory()==1){
                   if (array.length()==0){
                       NotifyUtil.showToast("请选择答案");
                       return;
                   }
               }
               // SurveyItems carries the array's JSON text.
               intent.putExtra("SurveyItems", array.toString());
               GApplication.getApplication().sendAction(intent);
                this.dismiss();
                break;

            default:
                break;
        }
    }
}
