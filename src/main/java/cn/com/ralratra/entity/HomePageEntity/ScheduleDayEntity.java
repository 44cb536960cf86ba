/*
 * Holds one task day as a date string plus two unchecked int flags.
 */
package cn.com.ralratra.entity.HomePageEntity;

/**
 * 
 * 任务日实体类
 */

public class ScheduleDayEntity {

	/**
	 * Same three fields as ServiceTaskScheduleEntity.ServiceTaskItem, but a separate type.
	 */
	private String TaskDate;
	private int IsDoing;
	private int IsAbleDo;

	public String getTaskDate() {
		return TaskDate;
	}

	public void setTaskDate(String taskDate) {
		TaskDate = taskDate;
	}

	public int getIsDoing() {
		return IsDoing;
	}

	public void setIsDoing(int isDoing) {
		IsDoing = isDoing;
	}

	public int getIsAbleDo() {
		return IsAbleDo;
	}

	public void setIsAbleDo(int isAbleDo) {
		IsAbleDo = isAbleDo;
	}
}
