/*
 * Holds an access token with its expiry values, all kept as strings.
 */
package cn.com.ralratra.entity;

public class TokenEntity {

    /**
     * Empty no-argument constructor, so a mapper can create an instance and then fill the fields.
     */
    public TokenEntity(){

    }

    /*
      Access_Token
       */
    private String Access_Token;
    /*
    时间戳（毫秒）
     */
    private String ExpireStr;

    /*
    有效期（小时）
     */
    private String Expire;

    public String getAccess_Token() {
        return Access_Token;
    }

    public void setAccess_Token(String access_Token) {
        Access_Token = access_Token;
    }

    public String getExpireStr() {
        return ExpireStr;
    }

    public void setExpireStr(String expireStr) {
        ExpireStr = expireStr;
    }

    /**
     * Expire, like ExpireStr, is text, so parse it before any time arithmetic.
     */
    public String getExpire() {
        return Expire;
    }

    public void setExpire(String expire) {
        Expire = expire;
    }
}
