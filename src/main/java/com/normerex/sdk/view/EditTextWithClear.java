/*
 * An EditText that puts a clear icon in its right compound-drawable slot while it is focused and
 * not empty, and clears its text when a touch is released over that icon. Text changes and focus
 * changes both call updateClearIcon, so the icon follows every edit.
 */
package com.normerex.sdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.normerex.sdk.utils.ResUtils;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class EditTextWithClear extends EditText {
	private final Drawable clearIcon;

	public EditTextWithClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = context.getDrawable(ResUtils.getDrawableId(context, "vxinyou_icon_delete"));
		// setCompoundDrawables uses the drawable's own bounds, so without these the icon would be
		// laid out with empty bounds.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
		updateClearIcon();
	}

	/** 有焦点且有内容时才显示清除图标，其余位置的图标保持不变 */
	private void updateClearIcon() {
		Drawable[] drawables = getCompoundDrawables();
		boolean show = isFocused() && length() > 0;
		setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在清除图标上时清空内容
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
			// The hit area runs from the view's width minus the right padding minus the icon
			// width: with width 600, padding 20 and a 48 px icon, a release at x 532 or more
			// clears the text, and returning true keeps the event from EditText.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
