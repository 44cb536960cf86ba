/*
 * Holds notice state for a service plan as int codes and text. Two helpers turn codes into
 * booleans: hasRead from IsHaveRead and hasEnded from WeightPlanStatus.
 */
package cn.com.ralratra.entity.HomePageEntity;

/**
 * 
 * 催促有关实体类
 */

public class UrgeNoticeEntity {

	private int IsShowReport;//是否显示暂停或者结束服务页面
	private String Prompt;
	private int IsPrepare;
	private int IsHaveRead;
	private int WeightPlanStatus;
	private int ServicePlanID;
	private String SendWord;
	/**
	 * Neither hasRead nor hasEnded reads ServiceStatus, so a status other than 2 does not change
	 * their results.
	 */
	private int ServiceStatus;//服务状态，“2”表示正常
	
	
	/**
	 * 是否已读；2：已读，1：未读
	 */
	public boolean hasRead(){
		// Only the value 2 yields true; 1, the default 0 and any other code yield false.
		boolean isRead = false;
		if(IsHaveRead == 2){
			isRead = true;
		}
		return isRead;
	}
	
	/**
	 * 判断打卡结束是否结束;4：服务异常结束，3：服务正常结束
	 */
	public boolean hasEnded(){
		boolean hasEnded = false;
		// Only statuses 3 and 4 yield true; any other code, including 0 before setWeightPlanStatus
		// is called, yields false.
		if(WeightPlanStatus == 3||WeightPlanStatus == 4){
			hasEnded = true;
		}
		return hasEnded;
	}
	
	public int getIsShowReport() {
		return IsShowReport;
	}
	public void setIsShowReport(int isShowReport) {
		IsShowReport = isShowReport;
	}
	public String getPrompt() {
		return Prompt;
	}
	public void setPrompt(String prompt) {
		Prompt = prompt;
	}
	public int getIsPrepare() {
		return IsPrepare;
	}
	public void setIsPrepare(int isPrepare) {
		IsPrepare = isPrepare;
	}
	public int getIsHaveRead() {
		return IsHaveRead;
	}
	public void setIsHaveRead(int isHaveRead) {
		IsHaveRead = isHaveRead;
	}
	public int getWeightPlanStatus() {
		return WeightPlanStatus;
	}
	public void setWeightPlanStatus(int weightPlanStatus) {
		WeightPlanStatus = weightPlanStatus;
	}
	public int getServicePlanID() {
		return ServicePlanID;
	}
	public void setServicePlanID(int servicePlanID) {
		ServicePlanID = servicePlanID;
	}
	public String getSendWord() {
		return SendWord;
	}
	public void setSendWord(String sendWord) {
		SendWord = sendWord;
	}

	public int getServiceStatus() {
		return ServiceStatus;
	}

	public void setServiceStatus(int serviceStatus) {
		ServiceStatus = serviceStatus;
	}
}
