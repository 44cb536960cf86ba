/*
 * Carries one service summary report entry, namely its ID, title, subtitle, push time and report
 * URL, each stored and returned unchanged by a plain getter and setter.
 */
package cn.com.ralratra.entity.Mine;

/**
 * 服务报告的实体类
 */
public class ServiceReportDetailEntity {
	/**
	 * The only numeric field; it reads 0 until setServiceSummaryReportID is called, so an unset
	 * entry cannot be told apart from one whose ID is 0.
	 */
	private int ServiceSummaryReportID;
	private String ServiceReportTitle;
	private String ServiceReportSubTitle;
	private String PushTime;
	private String ServiceReportUrl;

	public int getServiceSummaryReportID() {
		return ServiceSummaryReportID;
	}

	public void setServiceSummaryReportID(int serviceSummaryReportID) {
		ServiceSummaryReportID = serviceSummaryReportID;
	}

	public String getServiceReportTitle() {
		return ServiceReportTitle;
	}

	public void setServiceReportTitle(String serviceReportTitle) {
		ServiceReportTitle = serviceReportTitle;
	}

	public String getServiceReportSubTitle() {
		return ServiceReportSubTitle;
	}

	public void setServiceReportSubTitle(String serviceReportSubTitle) {
		ServiceReportSubTitle = serviceReportSubTitle;
	}

	public String getPushTime() {
		return PushTime;
	}

	public void setPushTime(String pushTime) {
		PushTime = pushTime;
	}

	public String getServiceReportUrl() {
		return ServiceReportUrl;
	}

	public void setServiceReportUrl(String serviceReportUrl) {
		ServiceReportUrl = serviceReportUrl;
	}
}
