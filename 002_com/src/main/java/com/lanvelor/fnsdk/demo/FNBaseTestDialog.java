package com.lanvelor.fnsdk.demo;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Base of the SDK's test panel: a scrolling dialog with the input fields that the subclass asks
 * for in setEditTextList, then one button per API list entry, grouped by "funcType". A button
 * carries the entry's "apiName" as its tag and shows its "apiDescription"; all buttons share
 * getBtnClickListener.
 */
public abstract class FNBaseTestDialog {
    protected Context context;
    private Dialog mDialog;
    private LinearLayout mEditLayout;

    public FNBaseTestDialog(Context context) {
        this.context = context;
    }

    protected abstract ArrayList<JSONObject> getApiList();

    protected abstract void setEditTextList();

    protected abstract View.OnClickListener getBtnClickListener();

    /**
     * Adds an input field showing hint, in text size textSize (sp), holding defValue at first.
     */
    protected TestEditText getDialogEditText(String hint, int textSize, String defValue) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        editText.setText(defValue);
        mEditLayout.addView(editText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TestEditText(editText);
    }

    public void show() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        mEditLayout = new LinearLayout(context);
        mEditLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(mEditLayout);
        setEditTextList();

        View.OnClickListener listener = getBtnClickListener();
        String lastType = null;
        ArrayList<JSONObject> apiList = getApiList();
        if (apiList != null) {
            for (JSONObject api : apiList) {
                String funcType = api.optString("funcType");
                if (!TextUtils.equals(funcType, lastType)) {
                    TextView title = new TextView(context);
                    title.setText(funcType);
                    root.addView(title);
                    lastType = funcType;
                }
                Button button = new Button(context);
                button.setText(api.optString("apiDescription"));
                button.setTag(api.optString("apiName"));
                button.setOnClickListener(listener);
                root.addView(button, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(root);
        mDialog = new Dialog(context);
        mDialog.setContentView(scrollView);
        mDialog.show();
    }

    /**
     * An input field of the panel.
     */
    public static class TestEditText {
        private final EditText mEditText;

        TestEditText(EditText editText) {
            this.mEditText = editText;
        }

        public String getValue() {
            return mEditText.getText().toString();
        }

        public void setText(String text) {
            mEditText.setText(text);
        }
    }
}
