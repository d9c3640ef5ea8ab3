/*
 * Base for SDK dialogs: each is built with the style ResUtils finds for "vxinyouBaseDialogTheme",
 * inflates the layout its subclass supplies and sets a font from assets on its title view. show
 * and dismiss also pass the dialog to DialogRegistry's add and remove, so the registry follows
 * what is on screen.
 */
package com.normerex.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normerex.sdk.manager.DialogRegistry;
import com.normerex.sdk.utils.ResUtils;

/** 对话框的基类，所有对话框都要继承自本类 */
public abstract class BaseDialog extends Dialog {  
    public Context context;
    
    public BaseDialog(Context context) {
        super(context, ResUtils.getStyle(context, "vxinyouBaseDialogTheme"));
        this.context = context;
    }
    
    protected abstract int getLayoutId();
    
    /** 根据资源名查找View */
    protected final View findViewByResName(String resName) {
        return findViewById(ResUtils.getViewId(context, resName));
    }
    
    @Override
	public void dismiss() {
        super.dismiss();
        DialogRegistry.getInstance().remove(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap outside the window does not cancel the dialog; it closes through dismiss or the
        // back key.
        setCanceledOnTouchOutside(false);
        setContentView(getLayoutId());
        // Every subclass layout must contain a TextView named vxinyou_title_tv, because the cast
        // and setTypeface run on the result without a null check.
        TextView textView = (TextView)findViewByResName("vxinyou_title_tv");
		Typeface typeFace =Typeface.createFromAsset(getContext().getAssets(),"fonts/jt.ttf");
		textView.setTypeface(typeFace);
		
    }
    
	@Override
	public void show() {
        super.show();
        DialogRegistry.getInstance().add(this);
    }
    
    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
