/*
 * Holds a case summary in private fields: an ID, a member name, a picture path and a description,
 * set and read through plain accessors.
 */
package cn.com.ralratra.entity.Case;

public class CaseEntity {
    //案例ID
    private int CaseID;
    //用户名
    private String RealName;
    //图片路径
    private String ImgUrl;
    //描述
    private String Description;

    ///set方法
    public void setCaseID(int CaseID){
        // The parameter shares the field's name, so the this qualifier is what targets the field;
        // without it the line would assign the parameter to itself and leave the field at 0.
        this.CaseID = CaseID;
    }

    public void setRealName(String str){
        this.RealName = str;
    }

    public void setImgUrl(String str){
        this.ImgUrl = str;
    }

    public void setDescription(String str){
        this.Description = str;
    }


    ///get方法
    public int getCaseID(){
        return CaseID;
    }

    public String getRealName(){
        return RealName;
    }

    public String getImgUrl(){
        return ImgUrl;
    }

    public String getDescription(){
        return Description;
    }

}
