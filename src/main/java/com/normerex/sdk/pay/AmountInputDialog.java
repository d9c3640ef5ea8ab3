/*
 * Dialog with an amount field plus confirm and close buttons, all looked up by resource name when
 * the dialog is created. Its views exist only after onCreate runs on the first show. That is why
 * instances come from the static show method and why listeners are attached afterwards.
 */
package com.normerex.sdk.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normerex.sdk.utils.ResUtils;

public final class AmountInputDialog extends Dialog {
    /**
     * Package-visible so the editor action listener can click it.
     */
    Button confirmButton;
    private Button closeButton;
    private EditText amountEdit;
    private Context context;

    private AmountInputDialog(Context context) {
        super(context, ResUtils.getStyleId(context, "vxinyouPromptDialogStyle"));
        this.context = context;
    }

    /**
     * Resolves a view by its id name through ResUtils instead of a generated R id.
     */
    private View findViewByName(String name) {
        return findViewById(ResUtils.getId(context, name));
    }

    public static AmountInputDialog show(Context context) {
        AmountInputDialog dialog = new AmountInputDialog(context);
        dialog.show();
        return dialog;
    }

    public final EditText getAmountEdit() {
        return amountEdit;
    }

    public final void setConfirmListener(View.OnClickListener listener) {
        // The button is null until onCreate has run, so call this only after show.
        confirmButton.setOnClickListener(listener);
    }

    public final void setCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taps outside the dialog leave it open.
        setCanceledOnTouchOutside(false);
        setContentView(ResUtils.getLayoutId(context, "vxinyou_dialog_input"));

        amountEdit = (EditText) findViewByName("vxinyou_amount_et");
        confirmButton = (Button) findViewByName("vxinyou_confirm_bt");
        closeButton = (Button) findViewByName("vxinyou_close_bt");

        amountEdit.setOnEditorActionListener(new AmountEditorActionListener(this));
    }
}
