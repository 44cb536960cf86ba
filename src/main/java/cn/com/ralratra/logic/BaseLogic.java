/*
 * Abstract ActionListener base for the logic classes; its constructor ignores the service, and its
 * onHandleAction does nothing.
 */
package cn.com.ralratra.logic;

import android.content.Intent;

import cn.com.ralratra.ActionListener;
import cn.com.ralratra.service.JalteToService;

public abstract class BaseLogic implements ActionListener {
    public BaseLogic(JalteToService service){

    }

    @Override
    public void onHandleAction(Intent intent) {

    }
}
