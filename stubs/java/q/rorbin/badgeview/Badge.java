/* Stand-in for the BadgeView library (q.rorbin.badgeview). */
package q.rorbin.badgeview;

import android.view.View;

/** A count badge drawn on a target view. The setters return the badge, for chaining. */
public interface Badge {

    /** Puts the badge on target (which must have a parent). */
    Badge bindTarget(View target);

    /** 0 hides the badge, a negative number shows a plain dot, more than 99 shows "99+". */
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    /** Corner of the target, e.g. Gravity.END | Gravity.TOP. */
    Badge setBadgeGravity(int gravity);

    /** Distance of the badge from the corner, in dp if isDpValue, else px. */
    Badge setGravityOffset(float offset, boolean isDpValue);

    /** Text size, in sp if isSpValue, else px. */
    Badge setBadgeNumberSize(float size, boolean isSpValue);

    /** Space around the text, in dp if isDpValue, else px. */
    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeNumberColor(int color);

    Badge setBadgeBackgroundColor(int color);

    Badge setShowShadow(boolean showShadow);
}
