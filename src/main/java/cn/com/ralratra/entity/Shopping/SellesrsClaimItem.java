/*
 * Holds one claim item: an ID, a title, a content string, a text format code and an IsRequired
 * flag held as an int. Setters assign through this. No value is checked, so IsRequired accepts any
 * integer, not only 0 or 1.
 */
package cn.com.ralratra.entity.Shopping;

public class SellesrsClaimItem {
	private String Content;
	private int SellersClaimID;
	private String Title;
	private int TextFormat;
	private int IsRequired;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public int getSellersClaimID() {
		return SellersClaimID;
	}

	public void setSellersClaimID(int sellersClaimID) {
		this.SellersClaimID = sellersClaimID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public int getTextFormat() {
		return TextFormat;
	}

	public void setTextFormat(int textFormat) {
		this.TextFormat = textFormat;
	}

	public int getIsRequired() {
		return IsRequired;
	}

	public void setIsRequired(int isRequired) {
		this.IsRequired = isRequired;
	}

}
