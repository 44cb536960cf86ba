package cn.com.ralratra.entity;

/**
 * The newest app version. Version is dotted text such as "1.2.3"; an UpgradeType above 0
 * asks the member to upgrade.
 */
public class UpdateEntity {

    /**
     * Compare versions part by part as numbers: "1.10.0" is newer than "1.9.0", though text order
     * says otherwise.
     */
    private String Version;
    private int UpgradeType;
    private String Description; // 更新内容

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public int getUpgradeType() {
        return UpgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        UpgradeType = upgradeType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
