/*
 * Base activity that hands each subclass instance to ActivityRegistry's add in onCreate and to its
 * remove in onDestroy, so the registry holds it for its lifetime. It also lets subclasses look up
 * views by resource name.
 */
package com.normerex.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.normerex.sdk.manager.ActivityRegistry;
import com.normerex.sdk.utils.ResUtils;

/** 基本Activity，提供了通用可重用的方法 */
public class BaseActivity extends Activity implements View.OnClickListener {

    /** 根据资源名查找View */
    protected final View findViewByResName(String resName) {
        // ResUtils turns the name into an id before findViewById, so a null result means no view
        // with that id is in the current content view.
        return findViewById(ResUtils.getViewId(this, resName));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
	protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityRegistry.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().remove(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
