/*
 * Callback contract: an implementer receives an Intent describing an action to handle.
 */
package cn.com.ralratra;

import android.content.Intent;

public interface ActionListener {
    public void onHandleAction(Intent intent);
}
