/*
 * Groups a list of HotSportEntity, a list of AddSportEntity and a total consumption figure.
 */
package cn.com.ralratra.entity.HomePageEntity;

import java.util.List;

public class SportTaskEntity {

	private List<HotSportEntity> HotSports;
	private List<AddSportEntity> Sports;
	/**
	 * Stored as given and not summed from Sports, so the two can disagree.
	 */
	private double SportsConsume;
	public List<HotSportEntity> getHotSports() {
		return HotSports;
	}
	public void setHotSports(List<HotSportEntity> hotSports) {
		HotSports = hotSports;
	}
	public List<AddSportEntity> getSports() {
		return Sports;
	}
	public void setSports(List<AddSportEntity> sports) {
		Sports = sports;
	}
	public double getSportsConsume() {
		return SportsConsume;
	}
	public void setSportsConsume(double sportsConsume) {
		SportsConsume = sportsConsume;
	}
}
