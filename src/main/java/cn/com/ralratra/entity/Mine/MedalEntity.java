/*
 * Describes one medal by ID, name, description, locked and unlocked image URLs, total and spent
 * counts and an int status, with plain accessors and a toString that dumps every field.
 */
package cn.com.ralratra.entity.Mine;

public class MedalEntity {
    String Description;
    String ImgLock;
    String ImgUnlock;
    String MedalID;
    String Name;
    /**
     * SpendCount and TotalCount are Strings, so comparing or subtracting them needs parsing first.
     */
    String SpendCount;
    int Status;
    String TotalCount;

    public String getMedalID() {
        return MedalID;
    }

    public void setMedalID(String medalID) {
        MedalID = medalID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImgUnlock() {
        return ImgUnlock;
    }

    public void setImgUnlock(String imgUnlock) {
        ImgUnlock = imgUnlock;
    }

    public String getImgLock() {
        return ImgLock;
    }

    public void setImgLock(String imgLock) {
        ImgLock = imgLock;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

    public String getSpendCount() {
        return SpendCount;
    }

    public void setSpendCount(String spendCount) {
        SpendCount = spendCount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Appends the fields to Object's class-name-and-hash text with no separators, in the order
     * name, description, locked image, unlocked image, ID, spent count, status, total count; a
     * medal with Name "Run", Description "5km", Status 0 and all else null ends in
     * "Run5kmnullnullnullnull0null".
     */
    @Override
    public String toString() {
        return super.toString()+getName()+getDescription()+getImgLock()+getImgUnlock()+getMedalID()
                +getSpendCount()+getStatus()+getTotalCount();
    }
}
