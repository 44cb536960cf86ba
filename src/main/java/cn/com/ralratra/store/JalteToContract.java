package cn.com.ralratra.store;

import android.net.Uri;

/**
 * @Description 关于对外提供的数据接口的说明
 */
public class JalteToContract {
    public static final String AUTHORITY = "cn.com.jalteTo.provider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri USER_URI = Uri.withAppendedPath(AUTHORITY_URI, "user");
    public static final Uri ACCOUNT_URI = Uri.withAppendedPath(AUTHORITY_URI, "account");
    public static final Uri CASE_LIST_URI = Uri.withAppendedPath(AUTHORITY_URI, "case_list");
    public static final Uri ARTICLE_LIST_URI = Uri.withAppendedPath(AUTHORITY_URI, "article_list");
    public static final Uri ACTIVITY_LIST_URI = Uri.withAppendedPath(AUTHORITY_URI, "activity_list");
    public static final Uri FOOD_LIST_URI = Uri.withAppendedPath(AUTHORITY_URI, "food_list");
    public static final Uri FOOD_DETAIL_URI = Uri.withAppendedPath(AUTHORITY_URI, "food_detail");
    public static final Uri MEMBER_SEARCH_URI = Uri.withAppendedPath(AUTHORITY_URI, "member_search");

    /**
     * Package-private, so code outside this package reaches _ID and OWER_ID only through the
     * public interfaces and classes that inherit them.
     */
    interface BaseColumns {
        /**
         * "_id" is the row-id column name that Android's cursor adapters expect.
         */
        public static final String _ID = "_id";
        public static final String OWER_ID = "ower_id";
    }

    /**
     * Column names for the account set, which stores rows as a key column paired with a value
     * column.
     */
    public interface AccountColumns extends BaseColumns {
        public static final String KEY = "key";
        public static final String VALUE = "value";
    }

    /**
     * The private constructor means the class is never instantiated. It exists only to expose the
     * inherited column names together with its directory string, which equals the "account"
     * segment of ACCOUNT_URI.
     */
    public static final class Account implements AccountColumns {
        public static final String ACCOUNT_DIRECTORY = "account";

        private Account() {

        }
    }
    /**
     * Implements UserColumns, which is declared below it; Java allows this forward reference.
     * Unlike the other sets, User does not gain _ID or OWER_ID.
     */
    public static final class User implements UserColumns{
        public static final String USER_DIRECTORY = "user";
        private User() {
        }
    }

    /**
     * This is the only columns interface that does not extend BaseColumns, so the user set defines
     * no _id or ower_id names here.
     */
    public interface UserColumns {
        public static final String USER_ID = "user_id";
        public static final String REAL_NAME = "real_name";
        public static final String NICK_NAME = "nick_name";
        public static final String MEMBER_ID = "member_id";
        public static final String BIRTHDAY = "birthday";
        public static final String ROLE_CODE = "role_code";
        public static final String ROLE_TYPE = "role_type";
        public static final String SEX = "sex";
        public static final String HEADING_URL = "heading_url";
        public static final String MEMBER_ACCOUNT_ID = "member_account_id";
        public static final String MEMBER_ACCOUNT_NAME = "member_account_name";
        public static final String WEIGHT = "weight";
        public static final String STATURE = "stature";
        public static final String LATEST_PLAN_SOURCE_ID = "latest_plan_source_id";
        public static final String LATEST_PLAN_ID = "latest_plan_id";
        public static final String LATEST_PLAN_NAME = "latest_plan_name";
        public static final String PORTRAIT = "portrait";
        public static final String EXECUTE_WEEKS = "execute_weeks";
        public static final String INITIAL_WEIGHT = "initial_weight";
        public static final String DEFAULT_ADDRESS = "default_address";
        public static final String AWARD_COUNT = "award_count";
        public static final String FANS_COUNT = "fans_count";
        public static final String HONOR_COUNT = "honor_count";
        public static final String IS_FILL_BASE_INFO = "is_fill_base_info";
        public static final String LATEST_PLAN_STATUS = "latest_plan_status";
        public static final String LATEST_PLAN_TYPE = "latest_plan_type";
        public static final String LATEST_PLAN_NUM = "latest_plan_num";
        public static final String ATTENTION_COUNT = "attention_count";
        public static final String NAME = "name";
        public static final String RELATIONSHIP ="relationship";
        public static final String REGISTER_DATE = "register_date";
        public static final String REMARK_NAME = "remark_name";
    }

    /**
     * Column names for the case list set. REAL_NAME uses the same string as UserColumns.REAL_NAME.
     */
    public interface CaseListColumns extends BaseColumns {
        public static final String CASE_ID = "case_id";
        public static final String REAL_NAME = "real_name";
        public static final String DESCRIPTION = "description";
        /**
         * The same "page_index" string also appears in ArticleListColumns and ActivityListColumns.
         */
        public static final String PAGE_INDEX = "page_index";
        public static final String IMG_URL = "img_url";
    }

    public static final class CaseList implements CaseListColumns {
        public static final String CASE_LIST_DIRECTORY = "case_list";

        private CaseList() {
        }
    }

    public interface ArticleListColumns extends BaseColumns {
        public static final String PAGE_INDEX = "page_index";
        public static final String ARTICLE_ID = "article_id";
        public static final String CATEGORY_CODE = "category_code";
        public static final String ARTICLE_TITLE = "article_title";
        public static final String COVER = "cover";
        public static final String SUMMARY = "summary";
        public static final String THUMBNAIL = "thumbnail";
        public static final String IS_READED = "is_readed";
    }

    public static final class ArticleList implements ArticleListColumns {
        public static final String ARTICLE_LIST_DIRECTORY = "article_list";

        private ArticleList() {
        }
    }

    /**
     * Column names for the activity list set. NAME uses the same string as UserColumns.NAME.
     */
    public interface ActivityListColumns extends BaseColumns {
        public static final String ACTIVITY_ID = "activity_id";
        public static final String NAME = "name";
        public static final String SUB_TITLE = "sub_title";
        public static final String CONVERT_COUNT = "convert_count";
        public static final String CONVERT_QUANTITY = "convert_quantity";
        public static final String CONVERT_DATE = "convert_date";
        public static final String CONVERT_RULE = "convert_rule";
        public static final String ACTIVITY_STATUS = "activity_status";
        public static final String IMG_URL = "img_url";
        public static final String PAGE_INDEX = "page_index";
    }

    public static final class ActivityList implements ActivityListColumns {
        public static final String ACTIVITY_LIST_DIRECTORY = "activity_list";

        private ActivityList() {

        }
    }

    /**
     * These constants have no modifiers, but fields declared in an interface are implicitly
     * public, static and final. They therefore behave like the explicitly declared constants in
     * the other interfaces.
     */
    public interface FoodListColumns extends BaseColumns {
        String INFORMATION_ID = "information_id";
        String INFORMATION_TITLE = "information_title";
        /**
         * The string "img_url" is shared with CaseListColumns, ActivityListColumns and
         * FoodDetailColumns.
         */
        String IMG_URL = "img_url";
    }

    public static final class FoodList implements FoodListColumns {
        public static final String FOOD_LIST_DIRECTORY = "food_list";

        private FoodList() {

        }
    }

    /**
     * Uses the same "information_id" column name as FoodListColumns. SUMMARY uses the same string
     * as ArticleListColumns.SUMMARY.
     */
    public interface FoodDetailColumns extends BaseColumns{
        public static final String INFORMATION_ID = "information_id";
        public static final String LABEL_TITLE = "label_title";
        public static final String SUMMARY = "summary";
        public static final String IMG_URL = "img_url";
    }

    public static final class FoodDetail implements FoodDetailColumns {
        public static final String FOOD_DETAIL_DIRECTORY = "food_detail";

        private FoodDetail() {

        }
    }

    /**
     * MEMBER_ID and BIRTHDAY use the same strings as the UserColumns constants of the same names.
     */
    public interface MemberSearchResultColumns extends  BaseColumns{
        public static final String MEMBER_NAME = "member_name";
        public static final String HEAD_IMG_URL = "head_img_url";
        public static final String MEMBER_ID = "member_id";
        public static final String BIRTHDAY = "birthday";
        public static final String GENDER = "gender";
        public static final String SERVICE_PLAN_ID = "service_plan_id";
    }

    /**
     * Follows the same pattern as the other data-set classes: it cannot be instantiated, and its
     * directory string equals the "member_search" segment of MEMBER_SEARCH_URI.
     */
    public static final class MemberSearchResult implements MemberSearchResultColumns {
        public static final String MEMBER_SEARCH_DIRECTORY = "member_search";

        private MemberSearchResult() {
        }
    }
}
