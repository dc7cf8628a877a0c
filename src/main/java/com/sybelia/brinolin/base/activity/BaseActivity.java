/*
 * Base activity that supplies default HTTP callback handling for subclasses. When the activity is
 * recreated from saved state, onCreate finishes every activity except MainActivity.
 * onSaveInstanceState always writes an entry into the bundle. The callbacks return false by
 * default. A failure shows a single-button dialog with the connection-error string.
 */
package com.sybelia.brinolin.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.sybelia.brinolin.MainActivity;
import com.sybelia.brinolin.dialog.DialogManager;
import com.sybelia.brinolin.http.HttpCallBack;

/**
 * BaseActivity - 父级事件类.
 */
public class BaseActivity extends Activity implements HttpCallBack {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (filterSystemkill(savedInstanceState)) {
            return;
        }
    }

    /**
     * 被系统回收后重建时,非主界面直接关闭
     */
    private boolean filterSystemkill(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            if (!(this instanceof MainActivity)) {
                finish();
            }
            // Returns true for MainActivity as well, even though that activity is kept open.
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Every saved bundle holds at least this flag, so a recreated activity always gets a
        // non-null bundle.
        outState.putBoolean("system_kill", true);
    }

    @Override
    public boolean httpCallBackPreFilter(Object result, int method) {

        return false;
    }

    @Override
    public boolean doSucess(Object result, int method) {
        return false;
    }

    @Override
    public boolean doFailure(Throwable error, int errorNo, String strMsg,
            int method) {
        DialogManager.getInstance().showMessageDialogWithSingleButton(this,
                getResources().getString(R.string.http_connect_error), null);
        return false;
    }

    @Override
    public boolean doBreak(int menthod) {
        return false;
    }

}
