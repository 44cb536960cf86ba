/*
 * Holds one agreement: its ID, title, text content and signing status, each kept as given with no
 * checks.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

/**
 * 保密协议实体
 */
public class ProtocolEntity extends BaseEntity{
    /**
     * 协议内容
     */
    private String Content;
    /**
     * 签名状态：1签名；-1未签名；0无需签名
     */
    private int IsSign;
    /**
     * 协议ID
     */
    private int ProtocolID;
    /**
     * 协议名称
     */
    private String Title;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getIsSign() {
        return IsSign;
    }

    /**
     * Any int is stored; nothing here limits it to the three documented codes, so callers must
     * handle other values themselves.
     */
    public void setIsSign(int isSign) {
        IsSign = isSign;
    }

    public int getProtocolID() {
        return ProtocolID;
    }

    public void setProtocolID(int protocolID) {
        ProtocolID = protocolID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
