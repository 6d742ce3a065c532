package com.welvaren.sdk.base.login.view;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.database.LoginInfo;
import com.welvaren.sdk.base.ui.UiUtils;

/**
 * Base of the login form's input rows (AccountField, PasswordField): one horizontal row
 * (container) of a label, the input field and a clear button; subclasses append their own
 * button. PasswordWatcher follows the typing: it marks the row edited (userEdited), shows the
 * clear button while there is text and lets textFilter see each change first. The colours and
 * sizes of the form are the statics here.
 */
public class LoginColors {

	/** Border of the form and of the account list. */
	public static int borderColor = 0xFFDADADA;
	/** Divider lines. */
	public static int lineColor = 0xFFE8E8E8;
	/** Height of an input row, in dp. */
	public static int rowHeight = 40;
	/** Bottom of the account row from the top of the card, in dp (the account list opens there). */
	public static int accountFieldBottom = 110;

	public LinearLayout container;
	public TextView label;
	public EditText inputField;
	public ImageView clearButton;
	/** The view whose long press the page listens to. */
	public View longClickTarget;
	/** Sees each change before PasswordWatcher; true ends the handling of that change. */
	public TextFilter textFilter;
	/** False while the text is one the page filled in (a stored account), true once typed. */
	public boolean userEdited = false;
	public boolean showClearButton = true;
	/** The stored account the row shows, if any. */
	public LoginInfo account;

	public LoginColors(Context context) {
		if (context == null) {
			return;
		}
		UiUtils.init(context);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				UiUtils.dp(rowHeight)));

		label = new TextView(context);
		label.setTextColor(0xFF555555);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(15));
		label.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		labelParams.leftMargin = UiUtils.dp(10);
		labelParams.rightMargin = UiUtils.dp(10);
		container.addView(label, labelParams);

		inputField = new EditText(context);
		inputField.setSingleLine(true);
		inputField.setBackgroundDrawable(null);
		inputField.setInputType(InputType.TYPE_CLASS_TEXT);
		inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(15));
		inputField.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		inputParams.weight = 1;
		container.addView(inputField, inputParams);

		clearButton = new ImageView(context);
		clearButton.setImageDrawable(UiUtils.loadDrawable("base_login_btn_del.png"));
		clearButton.setPadding(UiUtils.dp(8), UiUtils.dp(8), UiUtils.dp(8), UiUtils.dp(8));
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new ClearPasswordListener(this, context));
		container.addView(clearButton, new LinearLayout.LayoutParams(UiUtils.dp(32), UiUtils.dp(32)));

		longClickTarget = label;
		inputField.addTextChangedListener(new PasswordWatcher(this));
	}

	/** The text as the row keeps it; the rows keep what is typed. */
	public String formatInput(String text) {
		return text;
	}
}
