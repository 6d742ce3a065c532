/*
 * Handles the confirm key on a pay panel's amount field by checking the typed amount against the
 * panel's minimum, inputPanel.amount. When the text is empty or below that minimum, it resets the
 * field to the minimum. It then asks PlatPayManager.amountToGold to convert whichever amount
 * stands, using the panel's context, listener and currency.
 */
package com.welvaren.sdk.pay.channel4;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.pay.common.PlatPayManager;

/**
 * 为可输入的额度单位EditView设置事件处理器
 */
class AmountEditorActionListener implements TextView.OnEditorActionListener {
	final PayChannelPanel inputPanel;
	/**
	 * Pay-method code from the panel; for an empty field, 1800 adds a warning toast before the
	 * reset, and any other code resets silently.
	 */
	final int actionCode;
	
	AmountEditorActionListener(PayChannelPanel inputPanel, int actionCode) {
		this.inputPanel = inputPanel;
		this.actionCode = actionCode;
	}
	
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Reacts to the Done or Send IME actions, or to the key-down of a hardware Enter key.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && KeyEvent.KEYCODE_ENTER == event
						.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
			String amount = inputPanel.amountEdit.getText().toString();
			if ("".equals(amount) || amount == null || amount.length() == 0) {
				if(actionCode == 1800) {//钱包支付
					Toast.makeText(inputPanel.context, LocalizedStrings.get("输入金额不能小于") + inputPanel.amount,
							Toast.LENGTH_SHORT).show();
					inputPanel.amountEdit.setText(inputPanel.amount);
					PlatPayManager.getInstance().amountToGold(inputPanel.context, inputPanel.listener, inputPanel.amount, inputPanel.currency);
				} else {//为空时恢复默认最小金额
					inputPanel.amountEdit.setText(inputPanel.amount);
					PlatPayManager.getInstance().amountToGold(inputPanel.context, inputPanel.listener, inputPanel.amount, inputPanel.currency);
				}
			}else{
				try {
					double d = Double.parseDouble(amount);
					// Compares as doubles: with a minimum of "10", typing "5" shows the toast,
					// restores "10" and converts "10", while typing "25" converts "25" as typed.
					if (d < Double.parseDouble(inputPanel.amount)) {
						Toast.makeText(inputPanel.context, LocalizedStrings.get("输入金额不能小于") + inputPanel.amount,
								Toast.LENGTH_SHORT).show();
						inputPanel.amountEdit.setText(inputPanel.amount);
						PlatPayManager.getInstance().amountToGold(inputPanel.context, inputPanel.listener, inputPanel.amount, inputPanel.currency);
					} else {
						PlatPayManager.getInstance().amountToGold(inputPanel.context, inputPanel.listener, amount, inputPanel.currency);
					}
				} catch (Exception e) {
					// Typed text or a minimum that does not parse ends up here, and no conversion
					// is requested.
					e.printStackTrace();
				}
			}
		}
		// Returning false leaves the event unconsumed, so the IME's default handling, such as
		// closing the keyboard, still runs.
		return false;
	}
}
