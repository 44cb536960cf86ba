/*
 * Shows six body circumference entries for one service plan and one date, and lets the user
 * record, change or delete a value in centimetres. The list for a date is fetched through
 * DataManagement under the tag "ServiceBodyDataList"; saves and deletes go out under
 * "ServiceBodyDataComplete", and one success callback dispatches on that tag. A row tap stores the
 * row in mSelectIndex and opens a scale popup whose submit or delete builds the request from that
 * row. When the save reply arrives, the callback updates the same row with mValue and the returned
 * record id. The date comes from loadData, first today and later whatever the date picker returns.
 */
package cn.com.jalteto.Activity.HomePage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.MeModule.SelectSurroundedDateActivity;
import cn.com.jalteto.View.GeneralScalePopwin;
import cn.com.jalteto.View.commonListAdapter.CommonAdapter;
import cn.com.jalteto.View.commonListAdapter.ViewHolder;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.RecordSurroundedEntity;
import cn.com.ralratra.logic.DataManagement;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRecordSurroundedDegreeActivity extends Activity {

    @Bind(R.id.bt_selectTime)
    Button btSelectTime;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.iv_historicalRecord)
    ImageView ivHistoricalRecord;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    private Context mContext;
    /**
     * Today's year, month (1 to 12) and day, used to build the first request date and the button
     * label.
     */
    private int mcurrYeay;
    private int mCurrMonth;
    private int mCurrDay;
    /**
     * Request code passed to startActivityForResult for the date picker; onActivityResult does not
     * check it.
     */
    private static int CODE=200;
    private GApplication mApp;
    private CommonAdapter mAdapter;
    private RecordSurroundedEntity mRecordSurroundedEntity;
    private double mValue;
    private DataManagement mDataManagement;
    /**
     * Plan id from the launching intent, -1 when the extra is absent; it is sent with every
     * request.
     */
    int mServicePlanID;
    /**
     * Passed through unchanged to the date picker.
     */
    private int fewDays;
    /**
     * Row currently being edited; set by a row tap or a reply click and read by both request
     * builders and the save callback.
     */
    private int mSelectIndex;
    /**
     * Date of the list on screen, so saves and deletes are filed under the shown date.
     */
    private String mExeDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_record_surrounded_degree);
        ButterKnife.bind(this);

        Calendar c = Calendar.getInstance();
        mcurrYeay = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added; the label and request use unpadded numbers,
        // so month 3 and day 9 become "3月9日今天" and a request date ending in "-3-9".
        mCurrMonth = c.get(Calendar.MONTH)+1;
        mCurrDay = c.get(Calendar.DAY_OF_MONTH);
        mServicePlanID = getIntent().getIntExtra("ServicePlanID",-1);
        btSelectTime.setText(mCurrMonth+"月"+mCurrDay+"日今天");
        mContext=this;
        fewDays =getIntent().getIntExtra("fewDays",0);
        mApp = GApplication.getApplication();

        // The adapter keeps this same list instance, so later loads clear and refill it rather
        // than replacing it.
        final List<RecordSurroundedEntity.RecordItem> datas = new ArrayList<>();
        mDataManagement=new DataManagement( ) ;

        loadData( mcurrYeay+"-"+mCurrMonth+"-"+mCurrDay) ;

        // The handler is registered after the first loadData call; it must be in place before that
        // request's reply is delivered.
        mDataManagement.setDataSuccessfulHandle( new DataManagement.DataSuccessfulHandle() {
            @Override
            public void onSuccessfu(JSONObject result, String code,String tag) {
                // A list reply replaces the whole entity, and the list is refilled from its
                // ResultObject.
                if (tag.equals("ServiceBodyDataList")){
                    datas.clear();
                    Gson gson=new Gson();
                    mRecordSurroundedEntity=gson.fromJson(result.toString(),RecordSurroundedEntity.class) ;
                    datas.addAll(mRecordSurroundedEntity.getResultObject());
                    mAdapter.notifyDataSetChanged();
                }else if (tag.equals("ServiceBodyDataComplete") && code.equals("000")){


                    // Writes the value the user just chose into the edited row and stores the
                    // returned ResultObject as its record id. Later saves on that row then send
                    // OperationType 2 and this id.
                    mRecordSurroundedEntity.getResultObject().get(mSelectIndex).setRecordValue(mValue);
                    int ResultObject = result.optInt("ResultObject");
                    mRecordSurroundedEntity.getResultObject().get(mSelectIndex).setBodyDataRecordID(ResultObject);
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(JSONObject result, String code,String tag) {
                // Any failure, whatever its tag, only shows the server's ResultMsg.
                NotifyUtil.showToast(result.optString("ResultMsg"));
            }
        });


        // Labels for chest, waist, hip, thigh, calf and upper arm. These, the icon array and the
        // range arrays are indexed by row position, so the nth server item is paired with the nth
        // label.
        final List<String>tags=new ArrayList<String>(){
            {
                add("胸围");
                add("腰围");
                add("臀围");
                add("大腿围");
                add("小腿围");
                add("上臂围");
            }
        };
        Context mcontext = getApplicationContext();
        final int[] itemImgs = {R.mipmap.chest, R.mipmap.waist_circumference, R.mipmap.hip_circumference, R.mipmap.thigh_circumference, R.mipmap.crus_surrounds, R.mipmap.upper_arm_circumference};
        mAdapter = new CommonAdapter<RecordSurroundedEntity.RecordItem>(  mcontext,R.layout.item_surrounded_degree_listview,datas ) {

            @Override
            protected void convert(ViewHolder viewHolder, RecordSurroundedEntity.RecordItem item, final int position) {
                viewHolder.setImageUrl( R.id.iv_surroundDegreeImg,"",itemImgs[position] );
                viewHolder.setText( R.id.tv_surroundDegreeName,tags.get( position ) );
                // A value of 0 means nothing is recorded, so the row shows an empty description.
                if (item.getRecordValue()!=0){
                    viewHolder.setTextColor( R.id.tv_surroundDegreeDesc ,ContextCompat.getColor( getApplicationContext(),R.color.c999999 ) );
                    viewHolder.setText( R.id.tv_surroundDegreeDesc,item.getRecordValue()+"cm" );
                }else {
                    viewHolder.setText( R.id.tv_surroundDegreeDesc,"" );
                }

                // Only the first comment in the list is shown; CommentatorType 1 is labelled as a
                // dietitian's review and any other value as a coach's.
                if (item.getCommentList()==null||item.getCommentList().size()==0){
                    viewHolder.setVisible( R.id.ll_isComments,false );
                }else {
                    viewHolder.setVisible( R.id.ll_isComments,true );
                    RecordSurroundedEntity.RecordItem.CommentListBean commentListBean = item.getCommentList().get(0);
                    viewHolder.setImageUrl( R.id.iv_head,commentListBean.getHeadingUrl(),0 );
                    viewHolder.setText( R.id.tv_name,commentListBean.getName() );
                    viewHolder.setText( R.id.tv_time,commentListBean.getRemarkTime() );
                    viewHolder.setText( R.id.tv_content,commentListBean.getContent() );
                    viewHolder.setText( R.id.tv_CommentatorType,commentListBean.getCommentatorType()==1?"营养师点评":"教练点评" );

                }
                // The listener is reset on every bind because rows are recycled, so each click
                // uses the position of the row currently shown.
                Button bt_Reply = (Button) viewHolder.getView(R.id.bt_Reply);
                bt_Reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectIndex=position;
                        Intent intent=new Intent(mContext,ReviewActivity.class);
                        intent.putExtra("ScheduleTaskID",  mRecordSurroundedEntity.getResultObject().get(position).getScheduleTaskID() );
                        intent.putExtra("RecordID",  mRecordSurroundedEntity.getResultObject().get(position).getBodyDataRecordID() );

                        startActivity(intent);
                    }
                });
            }
        };

        // Per-row scale ranges in centimetres: chest, for example, runs from 70 to 133 and starts
        // at 87 when nothing is recorded.
        final int[] maxValue = {133, 126, 135, 100, 52, 52};
        final int[] minValue = {70,  50,  70, 40, 20, 10};
        final int[] defaultValue={87,70, 90,50, 30, 30};
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                mSelectIndex=position;
                GeneralScalePopwin generalScalePopwin=new GeneralScalePopwin(mContext,  tags.get(position)+"/cm");
                int max=maxValue[position];
                int min=minValue[position];
                double recordNum = mRecordSurroundedEntity.getResultObject().get(position).getRecordValue();
                int defaultNum = defaultValue[position] ;
                double DefaultNum;
                // The popup's start value is min plus ten times the offset from min. For chest
                // with no record that is 70 + (87 − 70) × 10 = 240; with 90.5 recorded it is 70 +
                // 20.5 × 10 = 275.
                if (recordNum==0){
                    DefaultNum=min+(defaultNum-min)*10;
                }else {
                    DefaultNum= min+(recordNum-min)*10;
                }
                // Deletion is offered only when a non-zero value already exists.
                if (recordNum==0){
                    generalScalePopwin.setDeleteAble( false );
                }else {
                    generalScalePopwin.setDeleteAble( true );
                }
                generalScalePopwin.setScaleMaxAndMin(max,min,DefaultNum);
                generalScalePopwin.setParent( getWindow().getDecorView() );
                generalScalePopwin.setService(true);
                generalScalePopwin.setmGeneralScaleHandle( new GeneralScalePopwin.GeneralScaleHandle() {
                    @Override
                    public void subimt(double number) {
                        // serviceBodyData reads the row through mSelectIndex, which this tap set,
                        // and the save callback later applies mValue to that row.
                        serviceBodyData(number);
                        mValue = number;
                    }

                } );
                generalScalePopwin.addDeleteGeneral( new GeneralScalePopwin.DeleteGeneralInterface() {
                    @Override
                    public void delete(double number) {
                        // After a delete succeeds, the callback writes mValue 0 into the row, and
                        // the row then shows as empty.
                        deleteDate(number);
                        mValue=0;
                    }
                } );
                generalScalePopwin.show();
            }
        } );
        // The adapter is attached only after the click listener and the row bindings are ready.
        listView.setAdapter( mAdapter);

    }

//删除请求
public void deleteDate( double recordValue ){

    JSONObject paramter = new JSONObject();
    try {

        paramter.put("ServicePlanID", mServicePlanID);
        paramter.put("BodyDataRecordID", mRecordSurroundedEntity.getResultObject().get( mSelectIndex).getBodyDataRecordID());
        paramter.put("OperationType", 3);
        paramter.put("ScheduleTaskID",mRecordSurroundedEntity.getResultObject().get( mSelectIndex).getScheduleTaskID() );
        paramter.put("ExeDate", mExeDate);
        paramter.put("RecordType", mRecordSurroundedEntity.getResultObject().get( mSelectIndex ).getRecordType() );
        paramter.put("RecordValue",recordValue);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    mDataManagement.theRequestData("ServiceBodyDataComplete", paramter);
}
//服务器存值请求
    public void serviceBodyData( double recordValue ) {

        JSONObject paramter = new JSONObject();
        try {

            paramter.put("ServicePlanID", mServicePlanID);
            paramter.put("BodyDataRecordID", mRecordSurroundedEntity.getResultObject().get( mSelectIndex).getBodyDataRecordID());
            paramter.put("OperationType",mRecordSurroundedEntity.getResultObject().get( mSelectIndex ).getRecordValue()==0?1:2);
            paramter.put("ScheduleTaskID",mRecordSurroundedEntity.getResultObject().get( mSelectIndex).getScheduleTaskID() );
            // The date is the one whose list was last loaded, today's date or the one chosen in bt_selectTime.
            paramter.put("ExeDate", mExeDate);
            paramter.put("RecordType", mRecordSurroundedEntity.getResultObject().get( mSelectIndex ).getRecordType() );
            paramter.put("RecordValue",recordValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDataManagement.theRequestData("ServiceBodyDataComplete", paramter);
    }


    @OnClick({ R.id.bt_selectTime, R.id.iv_historicalRecord ,R.id.iv_back})
    public void onClick(View view) {
        // The ids here are the same three that the view binder routes to this method.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_selectTime:
                Intent intent = new Intent(mContext, SelectSurroundedDateActivity.class);
                intent.putExtra("fewDays",fewDays);
                intent.putExtra( "ServicePlanID",mServicePlanID );
                // The picker returns its choice as the "SelectTime" extra, read in
                // onActivityResult.
                startActivityForResult(intent, CODE);
                break;
            case R.id.iv_historicalRecord:
                Intent historicalRecord = new  Intent(mContext,HistoricalRecordActivity.class);
                historicalRecord.putExtra( "ServicePlanID",mServicePlanID );
                startActivity(historicalRecord);
                break;
        }


    }



    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Any result carrying data reloads, whatever the request or result code; backing out
            // with no data keeps the current date.
            if (data !=null){
                String selectTime = data.getStringExtra("SelectTime");
                 loadData(selectTime);
                // The label becomes the raw returned string, with no "今天" suffix.
                btSelectTime.setText( selectTime);
            }

        }

    /**
     * Records the date in mExeDate before requesting, so later saves and deletes use the date
     * whose list was asked for. The plan id is read from the intent again and matches
     * mServicePlanID.
     */
    public void loadData(String selectTime) {
        int ServicePlanID = getIntent().getIntExtra("ServicePlanID",-1);
        mExeDate = selectTime;
        JSONObject paramter=new JSONObject() ;
        try {
            paramter.put("ExeDate",selectTime) ;
            paramter.put("ServicePlanID",ServicePlanID) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
         mDataManagement.theRequestData("ServiceBodyDataList",paramter) ;
    }
}
