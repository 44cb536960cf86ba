/*
 * Pairs one recorded value with its timestamp string.
 */
package cn.com.ralratra.entity.HomePageEntity;

/**
 * 历史记录实体类
 * 
 */

public class RecordEntity {
	 
	/**
	 * Both fields have no access modifier, so classes in this package can read and write them
	 * without the accessors.
	 */
	String  RecordDate; //格式为2015-04-10 08:28:36,可用截取后截取为需要
	
	double  RecordValue;
	 
	public String getRecordDate() {
		return RecordDate;
	}

	public void setRecordDate(String recordDate) {
		RecordDate = recordDate;
	}

	public double getRecordValue() {
		return RecordValue;
	}

	public void setRecordValue(double recordValue) {
		RecordValue = recordValue;
	}

}
