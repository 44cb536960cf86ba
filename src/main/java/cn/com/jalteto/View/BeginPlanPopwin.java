/*
 * Non-cancellable centered popup whose button starts a plan. A tap sends an intent carrying this
 * popup's tag through the application's sendAction. The receiver registered in the constructor
 * listens on the same action and ignores results tagged for others. On code "000" it dismisses the
 * popup, unregisters, stores the returned plan id and state in Account and broadcasts a request
 * for the schedule fragment. Other codes show the returned message as a toast.
 */
package cn.com.jalteto.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;

/**
 * @className: BeginPlanPopwin
 * @classDescription: 开始计划弹窗
 *
 */
public class BeginPlanPopwin extends PopwinAbstrat implements View.OnClickListener
{
    /**
     * Sent as the request tag and compared on each result, so replies meant for other senders are
     * ignored.
     */
    private final String TAG = "BeginPlanPopwin";
    private TextView tv_plan_begin;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    private Context context;
    private GApplication mApp;

    public BeginPlanPopwin(Context context, GApplication mApp)
    {
        super(context);
        this.context = context;
        this.mApp = mApp;
        setCancelAble(false);
        initAction();
    }

    @Override
    public View getView()
    {
        View view = mInflater.inflate(R.layout.popwin_plan_begin, null);
        tv_plan_begin = (TextView) view.findViewById(R.id.tv_plan_begin);
        tv_plan_begin.setOnClickListener(this);
        return view;
    }
    
    /**
     * Runs at construction, so the receiver is registered before any tap can send a request.
     */
    private void initAction()
    {
        if (null == mIntentFilter)
        {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("PaymentSchemeLogic.ACTION_BEGIN_PLAN");
        }

        if (null == mReceiver)
        {
            mReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String action = intent.getAction();
                    if ("PaymentSchemeLogic.ACTION_BEGIN_PLAN".equals(action))
                    {
                        getScheduleResult(intent);
                    }
                }
            };
        }
        context.registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    public void show()
    {
        // Avoids calling super.show again while the popup is already showing.
        if (!isShowing())
        {
            super.show(Gravity.CENTER);
        }
    }

    private void beginPlan()
    {
        Intent intent = new Intent();
        intent.setAction("PaymentSchemeLogic.ACTION_BEGIN_PLAN");
        intent.putExtra("PaymentSchemeLogic.EXTRA_TAG", TAG);
        mApp.sendAction(intent);
    }

    private void getScheduleResult(Intent intent)
    {
        String tag = intent.getStringExtra("PaymentSchemeLogic.EXTRA_TAG");
        String code = intent.getStringExtra("PaymentSchemeLogic.RES_CODE");
        if (tag.equals(TAG))
        {
            if (code.equals("000"))
            {
                String responseBody = intent.getStringExtra("PaymentSchemeLogic.RES_BODY");
                dismiss();
                // Unregistered only on success; after a failed result the receiver stays, so the
                // reply to a later tap still arrives.
                context.unregisterReceiver(mReceiver);
                
                // The success body carries the new plan id as text and is parsed to int before
                // being stored.
                int lastPlanId = Integer.valueOf(responseBody);
                Account.setLatestPlanID(lastPlanId);
                Account.setLatestPlanType(5);
                Account.setLatestPlanStatus(1);
                
                Intent toScheduleFragment = new Intent();
                toScheduleFragment.setAction("MainActivity.ACTION_TO_SCHEDULE_FRAGMENT");
                context.sendBroadcast(toScheduleFragment);
            }
            else
            {
                String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.tv_plan_begin:
            beginPlan();
            break;
        default:
            break;
        }

    }

}
