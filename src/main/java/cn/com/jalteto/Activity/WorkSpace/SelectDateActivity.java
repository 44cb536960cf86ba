/*
 * Shows a grid of schedule days passed in as a JSON list and returns the chosen day to the caller.
 * The adapter reports taps through AdapterOnClickListener, which only records the position in
 * mSelectDate. Closing through im_close looks that entry up, formats its schedule time with
 * DateUtil, and finishes with result code 100 and a "selectDate" extra. If no day was tapped,
 * mSelectDate is still 0, so the first entry is returned.
 */
package cn.com.jalteto.Activity.WorkSpace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.WorkSpace.SelectDateAdapter;
import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.util.DateUtil;
import cn.com.ralratra.entity.WorkSpace.WorkScheduleEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SelectDateActivity extends BaseActivity
{

    private ImageView im_close;
    private GridView gv_date;
    private SelectDateAdapter mSelectDateAdapter;
    private ArrayList<WorkScheduleEntity> mWorkScheduleEntityList;
    private int mSelectDate;
    private int mLookDayNum;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowNoTopView(true);
        setContentView(R.layout.activity_selectdate);
        // The TypeToken keeps the generic element type, so Gson builds WorkScheduleEntity objects
        // in an ArrayList rather than untyped maps.
        mWorkScheduleEntityList = new Gson().fromJson(getIntent().getStringExtra("mWorkScheduleEntityList"), new TypeToken<List<WorkScheduleEntity>>()
        {}.getType());
        // The value is -1 when the extra is absent and is passed on to the adapter unchanged.
        mLookDayNum = getIntent().getIntExtra("mLookDayNum", -1);
        initView();
    }

    private void initView()
    {
        im_close = (ImageView) findViewById(R.id.im_close);
        gv_date = (GridView) findViewById(R.id.gv_date);
        // The activity itself handles the tap, in its onClick below.
        im_close.setOnClickListener(this);
        mSelectDateAdapter = new SelectDateAdapter(this, mWorkScheduleEntityList, mLookDayNum);
        gv_date.setAdapter(mSelectDateAdapter);
        mSelectDateAdapter.setmAdapterOnClickListener(new AdapterOnClickListener()
        {
            @Override
            public void sendAdapterClickData(int position)
            {
                // A tap only remembers the position; nothing is returned until the close button is
                // pressed.
                mSelectDate = position;
            }
        });
    }


    @Override
    public void onClick(View v)
    {
        // BaseActivity handles the click first, before the id switch.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.im_close:
                WorkScheduleEntity workScheduleEntity = mWorkScheduleEntityList.get(mSelectDate);
                String nowDay = DateUtil.simpleDate2yMd(workScheduleEntity.getScheduleTime());
                Intent data = new Intent();
                data.putExtra("selectDate", nowDay);
                // The code is 100 rather than RESULT_OK, so the caller must compare against 100.
                setResult(100, data);
                finish();
                break;
        }
    }
}
