/*
 * Holds sign-in results: int counters, a ranking, a record identifier and a rule text, each with
 * one getter and setter.
 */
package cn.com.ralratra.entity.HomePageEntity;

public class SignInEntity {

	/**
	 * Each counter is stored as given. Nothing here relates one count to another or rejects
	 * negatives, and unset ints read 0.
	 */
	private int QBCount;
	private int RanKing;
	private int RecordID;
	private int SeriesCount;
	private String SignRule;
	private int TotalCount;
	public int getQBCount() {
		return QBCount;
	}
	public void setQBCount(int qBCount) {
		QBCount = qBCount;
	}
	public int getRanKing() {
		return RanKing;
	}
	public void setRanKing(int ranKing) {
		RanKing = ranKing;
	}
	public int getRecordID() {
		return RecordID;
	}
	public void setRecordID(int recordID) {
		RecordID = recordID;
	}
	public int getSeriesCount() {
		return SeriesCount;
	}
	public void setSeriesCount(int seriesCount) {
		SeriesCount = seriesCount;
	}
	public String getSignRule() {
		return SignRule;
	}
	public void setSignRule(String signRule) {
		SignRule = signRule;
	}
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	
	
}
