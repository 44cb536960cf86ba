/*
 * Keeps the signed-in account in process-wide static fields, and mirrors each field to persistent
 * storage. A setter writes both the field and its matching Config key. A getter returns the cached
 * field, but falls back to the stored value when the field holds its unset marker: 0, null or
 * empty text. storeAccount fills every field from a server JSON reply, printString logs a
 * snapshot, and clearAccount wipes the current member's storage and resets the fields. Only the
 * token lives in Config.Client preferences; every other value goes through Config.User.
 */
package cn.com.ralratra;

import android.content.Context;
import android.util.Log;

import cn.com.ralratra.store.Config;

import org.json.JSONObject;

/**
 * 账户类，服务器返回的账户信息将在此处存储
 */
public class Account {

    private static final String TAG = "Account";
    private static Context sContext;
    /**
     * 当前用户cookie
     */
    private static String sToken;

    /**
     * 跟所有计划相关的信息
     */
    private static int latestPlanID;
    private static String latestPlanName;
    private static int latestPlanStatus;
    private static int latestPlanNum;
    private static int latestPlanType;

    /**
     * 跟用户相关信息
     */
    private static String sMemberId;
    private static int memberAccountId;
    private static String memberAccountName;
    private static String portrait;
    private static String name;
    private static String realName;
    private static int sSex;
    private static String birthdayStr;
    private static int stature;
    private static String weight;
    private static String initialWeight;
    private static String registerDate;
    /**
     * Its getter differs from the other int getters: it defaults to 2 when nothing is stored. A
     * cached 0 still means not loaded.
     */
    private static int IsFillBaseInfo;//是否填写过基本信息
    /**
     * 跟登录相关的信息
     */
    private static int userID;
    private static String nickName;
    private static String headingUrl;
    private static String remarkName;
    private static String roleCode;
    private static int roleType;

    /**
     * Keeps the application context rather than the one passed in, so an Activity given here is
     * not retained by this static field.
     */
    public static void init(final Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Persists only a non-empty token, with a synchronous commit, but always updates the cached
     * value. Passing null or empty text therefore clears only the cache, and the next getsToken
     * call reloads whatever token was stored earlier.
     */
    public static void setsToken(String token) {
        if (token != null && !token.equals("")) {
            Config.Client.getPreferences().edit().putString("TOKEN", token).commit();
        }
        sToken = token;
    }

    public static String getsToken() {
        // An empty cache triggers a read from Config.Client preferences, with empty text as the
        // default. The cache is empty at startup or after setsToken(null).
        if (sToken == null || "".equals(sToken)) {
            sToken = Config.Client.getPreferences().getString("TOKEN", "");
        }
        return sToken;
    }

    public static int getLatestPlanID() {
        // 0 also means "not loaded", so a plan ID that really is 0 is read from storage again on
        // every call.
        if (latestPlanID == 0) {
            latestPlanID = Config.User.getInt("latest_plan_id", 0);
        }
        return latestPlanID;
    }

    public static void setLatestPlanID(int latestPlanID) {
        Account.latestPlanID = latestPlanID;
        Config.User.putInt("latest_plan_id", latestPlanID);
    }

    public static String getLatestPlanName() {
        // Empty text counts as unloaded, so a stored empty name costs a storage lookup on each
        // call. The other String getters share this pattern.
        if (latestPlanName == null || "".equals(latestPlanName)) {
            latestPlanName = Config.User.getString("latest_plan_name", "");
        }
        return latestPlanName;
    }

    public static void setLatestPlanName(String latestPlanName) {
        Account.latestPlanName = latestPlanName;
        Config.User.putString("latest_plan_name", latestPlanName);
    }

    public static int getLatestPlanStatus() {
        if (latestPlanStatus == 0) {
            latestPlanStatus = Config.User.getInt("latest_plan_status", 0);
        }
        return latestPlanStatus;
    }

    public static void setLatestPlanStatus(int latestPlanStatus) {
        Account.latestPlanStatus = latestPlanStatus;
        Config.User.putInt("latest_plan_status", latestPlanStatus);
    }

    public static int getLatestPlanNum() {
        if (latestPlanNum == 0) {
            latestPlanNum = Config.User.getInt("latest_plan_num", 0);
        }
        return latestPlanNum;
    }

    public static void setLatestPlanNum(int latestPlanNum) {
        Account.latestPlanNum = latestPlanNum;
        Config.User.putInt("latest_plan_num", latestPlanNum);
    }

    public static String getMemberAccountName() {
        if (memberAccountName == null || "".equals(memberAccountName)) {
            memberAccountName = Config.User.getString("member_account_name", "");
        }
        return memberAccountName;
    }

    public static void setMemberAccountName(String memberAccountName) {
        Account.memberAccountName = memberAccountName;
        Config.User.putString("member_account_name", memberAccountName);
    }

    public static int getMemberAccountId() {
        if (memberAccountId == 0) {
            memberAccountId = Config.User.getInt("member_account_id", 0);
        }
        return memberAccountId;
    }

    public static void setMemberAccountId(int memberAccountId) {
        Account.memberAccountId = memberAccountId;
        Config.User.putInt("member_account_id", memberAccountId);
    }

    /**
     * 0 is the unset marker here too, so a stored sex of 0 is read from storage on every call
     * instead of being cached.
     */
    public static int getsSex() {
        if (sSex == 0) {
            sSex = Config.User.getInt("sex", 0);
        }
        return sSex;
    }

    public static void setsSex(int sSex) {
        Account.sSex = sSex;
        Config.User.putInt("sex", sSex);
    }

    public static String getPortrait() {
        if (portrait == null || "".equals(portrait)) {
            portrait = Config.User.getString("portrait", "");
        }
        return portrait;
    }

    public static void setPortrait(String portrait) {
        Account.portrait = portrait;
        Config.User.putString("portrait", portrait);
    }

    public static String getName() {
        if (name == null || "".equals(name)) {
            name = Config.User.getString("name", "");
        }
        return name;
    }

    public static void setName(String name) {
        Account.name = name;
        Config.User.putString("name", name);
    }

    public static String getRealName() {
        if (realName == null || "".equals(realName)) {
            realName = Config.User.getString("real_name", "");
        }
        return realName;
    }

    public static void setRealName(String realName) {
        Account.realName = realName;
        Config.User.putString("real_name", realName);
    }

    /**
     * 获取身高
     *
     * @return
     */
    public static int getStature() {
        if (stature == 0) {
            stature = Config.User.getInt("stature", 0);
        }
        return stature;
    }

    /**
     * 设置身高
     *
     * @param stature
     */
    public static void setStature(int stature) {
        Account.stature = stature;
        Config.User.putInt("stature", stature);
    }

    /**
     * 获取生日
     *
     * @return
     */
    public static String getBirthdayStr() {
        if (birthdayStr == null || "".equals(birthdayStr)) {
            birthdayStr = Config.User.getString("birthday", "");
        }
        return birthdayStr;
    }

    /**
     * 设置生日
     *
     * @param birthdayStr
     */
    public static void setBirthdayStr(String birthdayStr) {
        Account.birthdayStr = birthdayStr;
        Config.User.putString("birthday", birthdayStr);
    }

    /**
     * 设置体重
     *
     * @param weight
     */
    public static void setWeight(String weight) {
        Account.weight = weight;
        Config.User.putString("weight", weight);
    }

    /**
     * Weight is kept as text in the form storeAccount writes it. For example, 65.5 becomes "65.5",
     * and a reply without the key gives "NaN".
     */
    public static String getWeight() {
        if (weight == null || "".equals(weight)) {
            weight = Config.User.getString("weight", "");
        }
        return weight;
    }

    public static String getRegisterDate() {
        if (registerDate == null || "".equals(registerDate)) {
            registerDate = Config.User.getString("register_date", "");
        }
        return registerDate;
    }

    public static void setRegisterDate(String registerDate) {
        Account.registerDate = registerDate;
        Config.User.putString("register_date", registerDate);
    }

    public static int getIsFillBaseInfo() {
        if (IsFillBaseInfo == 0) {
            // The default of 2 applies only when the key is absent. After clearAccount sets the
            // field to 0, this branch runs again and returns the stored value, or 2 if the key is
            // gone.
            IsFillBaseInfo = Config.User.getInt("is_fill_base_info", 2);
        }
        return IsFillBaseInfo;
    }

    public static void setIsFillBaseInfo(int isFillBaseInfo) {
        IsFillBaseInfo = isFillBaseInfo;
        Config.User.putInt("is_fill_base_info", isFillBaseInfo);
    }


    public static String getsMemberId() {
        // "0" also counts as unset, matching the "0" default below. storeAccount writes "0" when
        // MemberID is missing, because optInt gives 0 and String.valueOf turns it into "0".
        if (sMemberId == null || "0".equals(sMemberId) || "".equals(sMemberId)) {
            sMemberId = Config.User.getString("member_id", "0");
        }
        return sMemberId;
    }

    public static void setsMemberId(String sMemberId) {
        Account.sMemberId = sMemberId;
        Config.User.putString("member_id", sMemberId);
    }

    /**
     * Same text form as weight. A reply without InitialWeight leaves "NaN" stored, and the getter
     * does not treat that as unset.
     */
    public static String getInitialWeight() {
        if (initialWeight == null || "".equals(initialWeight)) {
            initialWeight = Config.User.getString("initial_weight", "");
        }
        return initialWeight;
    }

    public static void setInitialWeight(String initialWeight) {
        Account.initialWeight = initialWeight;
        Config.User.putString("initial_weight",initialWeight);
    }

    public static int getLatestPlanType() {
        if (latestPlanType == 0) {
            latestPlanType = Config.User.getInt("latest_plan_type", 0);
        }
        return latestPlanType;
    }

    public static void setLatestPlanType(int latestPlanType) {
        Account.latestPlanType = latestPlanType;
        Config.User.putInt("latest_plan_type", latestPlanType);
    }

    /**
     * A user ID of 0, which storeAccount writes when SysUser lacks UserID, keeps this getter going
     * back to storage on each call.
     */
    public static int getUserID() {
        if (userID == 0) {
            userID = Config.User.getInt("user_id", 0);
        }
        return userID;
    }

    public static void setUserID(int userID) {
        Account.userID = userID;
        Config.User.putInt("user_id", userID);
    }

    public static String getNickName() {
        if (nickName == null || "".equals(nickName)){
            nickName = Config.User.getString("nick_name","");
        }
        return nickName;
    }

    public static void setNickName(String nickName) {
        Account.nickName = nickName;
        Config.User.putString("nick_name",nickName);
    }

    public static String getHeadingUrl() {
        if (headingUrl == null || "".equals(headingUrl)){
            headingUrl = Config.User.getString("heading_url","");
        }
        return headingUrl;
    }

    public static void setHeadingUrl(String headingUrl) {
        Account.headingUrl = headingUrl;
        Config.User.putString("heading_url",headingUrl);
    }

    public static String getRemarkName() {
        if (remarkName == null || "".equals(remarkName)){
            remarkName = Config.User.getString("remark_name","");
        }
        return remarkName;
    }

    public static void setRemarkName(String remarkName) {
        Account.remarkName = remarkName;
        Config.User.putString("remark_name",remarkName);
    }

    public static String getRoleCode() {
        if (roleCode == null || "".equals(roleCode)){
            roleCode = Config.User.getString("role_code","");
        }
        return roleCode;
    }

    public static void setRoleCode(String roleCode) {
        Account.roleCode = roleCode;
        Config.User.putString("role_code",roleCode);
    }

    public static int getRoleType() {
        if (roleType == 0){
            roleType = Config.User.getInt("role_type",0);
        }
        return roleType;
    }

    public static void setRoleType(int roleType) {
        Account.roleType = roleType;
        Config.User.putInt("role_type",roleType);
    }

    public static void storeAccount(JSONObject jo, String passWord) {
        // The password is saved before any parsing, even when jo is null, so a null reply still
        // overwrites the stored password.
        Config.User.putString("PASSWORD", passWord);
        if (jo != null) {
            JSONObject memeInfo = jo.optJSONObject("Member");
            // The plan fields are read from the top level of jo, yet they are written only when a
            // Member object is present. Missing keys fall back to optInt's 0 and optString's empty
            // text, and the getters then treat those as unset.
            if (memeInfo != null) {
                setLatestPlanID(jo.optInt("LatestPlanID"));
                setLatestPlanName(jo.optString("LatestPlanName"));
                setLatestPlanStatus(jo.optInt("LatestPlanStatus"));
                setLatestPlanNum(jo.optInt("LatestPlanNum"));
                setLatestPlanType(jo.optInt("LatestPlanType"));

                // The numeric MemberID is stored as text, so 123 becomes "123".
                setsMemberId(String.valueOf(memeInfo.optInt("MemberID")));
                setMemberAccountId(memeInfo.optInt("MemberAccountID"));
                setMemberAccountName(memeInfo.optString("MemberAccountName"));
                setPortrait(memeInfo.optString("Portrait"));
                setName(memeInfo.optString("Name"));
                setRealName(memeInfo.optString("RealName"));
                setsSex(memeInfo.optInt("Sex"));
                setBirthdayStr(memeInfo.optString("BirthdayStr"));
                setStature(memeInfo.optInt("Stature"));
                // optDouble yields NaN for an absent or non-numeric key, so the stored text
                // becomes "NaN". A whole number such as 65 is stored as "65.0".
                setInitialWeight(String.valueOf(memeInfo.optDouble("InitialWeight")));
                setWeight(String.valueOf(memeInfo.optDouble("Weight")));
                setRegisterDate(memeInfo.optString("RegisterDate"));
                setIsFillBaseInfo(memeInfo.optInt("IsFillBaseInfo"));
            }
            // SysUser is handled separately from Member, so either block can run without the
            // other, and a missing block leaves its previous values in place.
            JSONObject sysUser = jo.optJSONObject("SysUser");
            if (sysUser != null) {
                setUserID(sysUser.optInt("UserID"));
                setNickName(sysUser.optString("NickName"));
                setHeadingUrl(sysUser.optString("HeadingUrl"));
                setRemarkName(sysUser.optString("RemarkName"));
                setRoleCode(sysUser.optString("RoleCode"));
                setRoleType(sysUser.optInt("RoleType"));
            }
        }
    }

    /**
     * Each getter here may read storage when its cache is empty, so the log shows persisted
     * values. Plan type, initial weight and the SysUser fields are not included.
     */
    public static void printString() {
        // the token itself is masked so it never reaches the log
        String s0 = "token:" + ("".equals(getsToken()) ? "" : "***");
        String s1 = " LatestPlanID:" + getLatestPlanID();
        String s2 = " LatestPlanName:" + getLatestPlanName();
        String s3 = " LatestPlanStatus:" + getLatestPlanStatus();
        String s4 = " LatestPlanNum:" + getLatestPlanNum();
        String s5 = " MemberID:" + getsMemberId();
        String s6 = " MemberAccountId:" + getMemberAccountId();
        String s7 = " MemberAccountName:" + getMemberAccountName();
        String s8 = " Portrait:" + getPortrait();
        String s9 = " Name:" + getName();
        String s10 = " RealName:" + getRealName();
        String s11 = " Sex:" + getsSex();
        String s12 = " BirthdayStr:" + getBirthdayStr();
        String s13 = " Stature:" + getStature();
        String s14 = " Weight:" + getWeight();
        String s15 = " RegisterDate:" + getRegisterDate();
        // The whole snapshot goes out as one debug-level line under the Account tag.
        Log.d(TAG, s0 + s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11 + s12 + s13 + s14 + s15);
    }

    public static void clearAccount() {
        // The member ID is read before the fields are reset, so the clear receives the current ID,
        // loaded from storage if the cache is empty. Moving this call below the resets would pass
        // empty text instead.
        Config.User.clear(getsMemberId());
        // Each field returns to its unset marker, 0 or empty text, so later getters consult
        // storage again instead of serving values from the cleared account.
        latestPlanID = 0;
        latestPlanName = "";
        latestPlanStatus = 0;
        latestPlanNum = 0;
        latestPlanType = 0;

        // Empty text is one of the markers getsMemberId treats as unset, along with null and "0".
        sMemberId = "";
        memberAccountId = 0;
        memberAccountName = "";
        portrait = "";
        name = "";
        realName = "";
        sSex = 0;
        birthdayStr = "";
        stature = 0;
        weight = "";
        initialWeight = "";
        registerDate = "";
        IsFillBaseInfo = 0;

        userID = 0;
        nickName = "";
        headingUrl = "";
        remarkName = "";
        roleCode = "";
        roleType = 0;
        // sToken is not reset here, so getsToken keeps returning the cached token after this call.
        Log.d(TAG, "======================clearAccount=========================");
    }

    public static void destroy() {

    }
}
