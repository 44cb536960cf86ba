/*
 * Extends BaseEntity with string fields: an introduction, a hotline, QQ, Weibo and WeiXin account
 * values, a web link, and strings for the logo, web, WeiXin and WeiXin2D images. It adds only
 * plain accessors, each reading or writing one field.
 */
package cn.com.ralratra.entity.Shopping;

import cn.com.ralratra.entity.BaseEntity;

public class AboutUsEntity extends BaseEntity {
	/**
	 * The field and its accessors keep the spelling Introdution. Callers of getIntrodution and
	 * setIntrodution must match that spelling exactly.
	 */
	private String Introdution;
	private String HotLine;
	private String QQ;
	private String WeiXinImg;
	private String Weibo;
	private String WeiXinAccount;
	private String WebLink;
	private String WeiXin2DImg;
	private String LogoImg;
	private String WebImg;

	public String getHotLine() {
		return HotLine;
	}

	public void setHotLine(String hotLine) {
		HotLine = hotLine;
	}

	public String getIntrodution() {
		return Introdution;
	}

	public void setIntrodution(String introdution) {
		Introdution = introdution;
	}

	public String getLogoImg() {
		return LogoImg;
	}

	public void setLogoImg(String logoImg) {
		LogoImg = logoImg;
	}

	public String getQQ() {
		return QQ;
	}

	/**
	 * The parameter is named qQ while the field is QQ, so the assignment needs no this prefix to
	 * reach the field.
	 */
	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getWebImg() {
		return WebImg;
	}

	public void setWebImg(String webImg) {
		WebImg = webImg;
	}

	public String getWebLink() {
		return WebLink;
	}

	public void setWebLink(String webLink) {
		WebLink = webLink;
	}

	public String getWeibo() {
		return Weibo;
	}

	public void setWeibo(String weibo) {
		Weibo = weibo;
	}

	public String getWeiXin2DImg() {
		return WeiXin2DImg;
	}

	public void setWeiXin2DImg(String weiXin2dImg) {
		WeiXin2DImg = weiXin2dImg;
	}

	public String getWeiXinAccount() {
		return WeiXinAccount;
	}

	public void setWeiXinAccount(String weiXinAccount) {
		WeiXinAccount = weiXinAccount;
	}

	public String getWeiXinImg() {
		return WeiXinImg;
	}

	public void setWeiXinImg(String weiXinImg) {
		WeiXinImg = weiXinImg;
	}

}
