/*
 * Holds a member's profile summary: portrait, names, sex, weight, honour and follow counts,
 * new-item counts for fans, praise, comments, notices and reminders, and the latest plan's name,
 * status, weeks and relationship. Every field is private and reachable only through its getter and
 * setter, which store values as given with no range checks. Int fields read 0 and strings null
 * until set.
 */
package cn.com.ralratra.entity.Mine;

public class MineUserEntity {
	private String Portrait;
	private String Name;
	private String RealName;
	/**
	 * An int code; this class assigns no meaning to its values.
	 */
	private int Sex;
	/**
	 * Weight is the only floating-point field; every other numeric field is an int.
	 */
	private double Weight;
	private int HonorCount;
	private int QBCount;  // 勤币数
	private int AttentionCount;   // 关注数
	private int FansCount;   //粉丝数
	/**
	 * The five New*Count fields are independent of FansCount and the other totals; setting one
	 * never changes another, so callers must keep totals and new-item counts consistent
	 * themselves.
	 */
	private int NewFansCount;   //新增粉丝条数
	private int NewPraiseCount;  //新增赞条数
	private int NewCommentCount;  //新增评论条数
	private int NewNoticeCount;   //新增通知条数
	private int NewRemindCount; // 提醒消息
	private String LatestPlanName; //最新计划名称
	private int LatestPlanStatus;  //最新用户计划状态
	private int LatestPlanWeeks;  //最新计划周数
	private int Relationship;   //正在使用的计划与老师的关系

	public String getPortrait() {
		return Portrait;
	}

	public void setPortrait(String Portrait) {
		this.Portrait = Portrait;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String RealName) {
		this.RealName = RealName;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int Sex) {
		this.Sex = Sex;
	}

	public double getWeight() {
		return Weight;
	}

	public void setWeight(double Weight) {
		this.Weight = Weight;
	}

	public int getHonorCount() {
		return HonorCount;
	}

	public void setHonorCount(int HonorCount) {
		this.HonorCount = HonorCount;
	}

	public int getQBCount() {
		return QBCount;
	}

	public void setQBCount(int QBCount) {
		this.QBCount = QBCount;
	}

	public int getAttentionCount() {
		return AttentionCount;
	}

	public void setAttentionCount(int AttentionCount) {
		this.AttentionCount = AttentionCount;
	}

	public int getFansCount() {
		return FansCount;
	}

	public void setFansCount(int FansCount) {
		this.FansCount = FansCount;
	}

	public int getNewFansCount() {
		return NewFansCount;
	}

	public void setNewFansCount(int NewFansCount) {
		this.NewFansCount = NewFansCount;
	}

	public int getNewPraiseCount() {
		return NewPraiseCount;
	}

	public void setNewPraiseCount(int NewPraiseCount) {
		this.NewPraiseCount = NewPraiseCount;
	}

	public int getNewCommentCount() {
		return NewCommentCount;
	}

	public void setNewCommentCount(int NewCommentCount) {
		this.NewCommentCount = NewCommentCount;
	}

	public int getNewNoticeCount() {
		return NewNoticeCount;
	}

	public void setNewNoticeCount(int NewNoticeCount) {
		this.NewNoticeCount = NewNoticeCount;
	}

	public String getLatestPlanName() {
		return LatestPlanName;
	}

	public void setLatestPlanName(String LatestPlanName) {
		this.LatestPlanName = LatestPlanName;
	}

	public int getLatestPlanStatus() {
		return LatestPlanStatus;
	}

	public void setLatestPlanStatus(int LatestPlanStatus) {
		this.LatestPlanStatus = LatestPlanStatus;
	}

	public int getLatestPlanWeeks() {
		return LatestPlanWeeks;
	}

	public void setLatestPlanWeeks(int LatestPlanWeeks) {
		this.LatestPlanWeeks = LatestPlanWeeks;
	}

	public int getRelationship() {
		return Relationship;
	}

	public void setRelationship(int Relationship) {
		this.Relationship = Relationship;
	}

	public int getNewRemindCount() {
		return NewRemindCount;
	}

	/**
	 * Unlike the other setters here, the parameter name differs from the field's, so the
	 * assignment needs no this qualifier.
	 */
	public void setNewRemindCount(int newRemindCount) {
		NewRemindCount = newRemindCount;
	}
}
