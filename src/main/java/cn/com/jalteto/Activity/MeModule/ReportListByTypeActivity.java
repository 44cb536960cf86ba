/*
 * Shows one of two report lists, chosen by the "type" extra, or an empty-state image when the list
 * comes back empty. initData sends a request intent through sendAction carrying an action and TAG.
 * The answer arrives as a broadcast with that same action, and the receiver registered in
 * initAction passes it to the matching result handler. Each handler accepts only broadcasts
 * carrying this screen's TAG; on code "000" it builds a new adapter from the parsed page, and
 * otherwise it toasts the returned message.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.MeModule.ReportListByTypeAdapter;
import cn.com.jalteto.Adapter.MeModule.ServiceReportListAdapter;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Mine.ReportDetailEntity;
import cn.com.ralratra.entity.Mine.ServiceReportDetailEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.reflect.TypeToken;

public class ReportListByTypeActivity extends BaseActivity {

	/**
	 * Value of the "type" extra that selects the evaluation list; it is also the default when the
	 * extra is absent.
	 */
	public static final int TYPE_EVALUATION = 1001;
	public static final int TYPE_CAMPED = 1002;

	@Bind(R.id.listview_reports)
	ListView listview_reports;
	@Bind(R.id.iv_empty)
	ImageView iv_empty;

	private int mReportType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_list_by_type);
		ButterKnife.bind(this);
		initData();
		initAction();
	}

	private void initData() {
		// Any value other than TYPE_EVALUATION, including TYPE_CAMPED, takes the payment report
		// branch.
		mReportType = getIntent().getIntExtra("type", TYPE_EVALUATION);
		if (mReportType == TYPE_EVALUATION) {
			setTitle("测评报告");
			getReportList();
		} else {
			setTitle("结营报告");
			getPaymentReportList();
		}
	}

	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;

	private void initAction() {
		// 注册Action
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("QuestionnaireLogic.ACTION_GET_REPORT_LIST");
			mIntentFilter.addAction("QuestionnaireLogic.ACTION_GET_PAYMENT_REPORT_LIST");
		}
		// 注册Receiver
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {

					String action = intent.getAction();
					if ("QuestionnaireLogic.ACTION_GET_REPORT_LIST".equals(action)) {

						getReportListResult(intent);
					} else if ("QuestionnaireLogic.ACTION_GET_PAYMENT_REPORT_LIST".equals(action)) {

						getPaymentReportListResult(intent);
					}
				}
			};
		}
		registerReceiver(mReceiver, mIntentFilter);
	}

	/**
	 * Sent with every request and compared in both result handlers, so broadcasts with the same
	 * actions that carry a different tag are ignored.
	 */
	private final String TAG = "ReportListByTypeActivity";
	private void getReportList() {

		Intent intent = new Intent();
		intent.setAction("QuestionnaireLogic.ACTION_GET_REPORT_LIST");
		intent.putExtra("QuestionnaireLogic.EXTRA_TAG", TAG);
		sendAction(intent);
	}

	private void getReportListResult(Intent intent) {

		String tag = intent.getStringExtra("QuestionnaireLogic.EXTRA_TAG");
		String code = intent.getStringExtra("QuestionnaireLogic.RES_CODE");
		if (tag.equals(TAG)) {

			String responseBody = intent.getStringExtra("QuestionnaireLogic.RES_BODY");
			// "000" marks success; a non-null body is also required before parsing, and any other
			// outcome shows the server's message instead.
			if (code.equals("000") && responseBody != null) {

				PageBaseEntity<ReportDetailEntity> entity = new PageBaseEntity<ReportDetailEntity>()
						.json2Entity(responseBody,
								new TypeToken<PageBaseEntity<ReportDetailEntity>>() {}.getType());
				// A null or empty page leaves any earlier adapter in place and only shows the
				// empty image.
				if (entity.getDataObject() != null && entity.getDataObject().size() != 0) {

					ReportListByTypeAdapter adapter = new ReportListByTypeAdapter(this,
							entity.getDataObject());
					listview_reports.setAdapter(adapter);
					iv_empty.setVisibility(View.GONE);
				} else {
					iv_empty.setVisibility(View.VISIBLE);
				}
			} else {
				String msg = intent.getStringExtra("QuestionnaireLogic.RES_MSG");
				NotifyUtil.showToast(msg);
			}
		}
	}

	private void getPaymentReportList() {

		Intent intent = new Intent();
		intent.setAction("QuestionnaireLogic.ACTION_GET_PAYMENT_REPORT_LIST");
		intent.putExtra("QuestionnaireLogic.EXTRA_TAG", TAG);
		sendAction(intent);
	}

	private void getPaymentReportListResult(Intent intent) {

		String tag = intent.getStringExtra("QuestionnaireLogic.EXTRA_TAG");
		String code = intent.getStringExtra("QuestionnaireLogic.RES_CODE");
		if (tag.equals(TAG)) {

			String responseBody = intent.getStringExtra("QuestionnaireLogic.RES_BODY");
			if (code.equals("000") && responseBody != null) {

				PageBaseEntity<ServiceReportDetailEntity> entity = new PageBaseEntity<ServiceReportDetailEntity>()
						.json2Entity(responseBody,
								new TypeToken<PageBaseEntity<ServiceReportDetailEntity>>() {}.getType());
				if (entity.getDataObject() != null && entity.getDataObject().size() != 0) {

					ServiceReportListAdapter adapter = new ServiceReportListAdapter(this,
							entity.getDataObject());
					// The payment adapter is also given the report type; the evaluation adapter is
					// not.
					adapter.setType(mReportType);
					listview_reports.setAdapter(adapter);
					iv_empty.setVisibility(View.GONE);
				} else {
					iv_empty.setVisibility(View.VISIBLE);
				}
			} else {
				String msg = intent.getStringExtra("QuestionnaireLogic.RES_MSG");
				NotifyUtil.showToast(msg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in initAction, so no broadcasts reach this activity after
		// it is destroyed.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}
}
