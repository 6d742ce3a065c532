/*
 * Keeps the saved login accounts in `accounts`, shows them as a dropdown list under the username
 * field, and fills the username and password fields from the chosen entry. Subclasses build the
 * widgets in createView and react to onModeChanged. The listener fields are created with this view
 * as their owner, so row clicks, delete clicks, toggle clicks and text edits all come back into
 * its methods. loadAccounts fetches the list again from LoginManager before each show, refresh and
 * activation, and the adapter and the selection both read that shared field. Login, register, bind
 * and switch requests go to `listener` as status codes with no data.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.database.LoginInfo;
import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.code.StatusCodes;
import com.welvaren.sdk.base.login.view.AccountField;
import com.welvaren.sdk.base.login.view.PasswordField;
import com.welvaren.sdk.base.login.view.TextFilter;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.utils.common.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 包含登录面板和帐号历史记录列表的视图。
 **/
public abstract class AccountHistoryView extends BaseLoginView{

	/**
	 * Put in the password field in place of a saved password when an account has a non-empty
	 * autoStr. LoginInputWatcher compares the field text with this exact string to recognise the
	 * placeholder.
	 */
	protected String maskedPassword = "*****************";
	
	private boolean shown = true;
	/** 包含历史帐号列表元素的集合 */
	protected ArrayList accounts = null;
	/** 当前选择的历史帐号 */
	protected LoginInfo selectedAccount = null;

	protected int maxCount = 1000;
	
	protected boolean autoFillEnabled = true;
	
	public abstract void createView(Context context);
	
	/**
	 * 删除按钮的图像
	 */
	protected static Drawable normalIcon = null;
	/**
	 * Both icons are read each time a row is created, to build its delete-button selector, so a
	 * later change affects only rows created after it.
	 */
	protected static Drawable pressedIcon = null;

	/** 用户名/密码输入面板 */
	public AccountField loginPanel;
	public PasswordField passwordPanel;
	ImageView expandIcon;
	ImageView clearIcon;
	ImageView dropdownArrow;
	/** 显示帐号列表的布局 */
	RelativeLayout accountListLayout;
	/** 帐号列表 */
	ListView accountList;
	TextView emptyText;
	View emptyView;
	TextView headerText;
	TextView footerText;
	ImageView avatarImage;
	TextView selectedNameText;
	Button switchButton;
	ImageView closeIcon;
	Button confirmButton;
	ImageView moreIcon;
	/** 适配器 */
	AccountListAdapter accountAdapter;
	
	/** 展开/收起帐号列表按钮响应 */
	protected View.OnClickListener toggleClickListener = new ToggleListClickListener(this);
	/** 列表项响应 */
	View.OnClickListener itemClickListener = new AccountItemClickListener(this);
	/** 删除按钮响应 */
	View.OnClickListener deleteClickListener = new DeleteAccountClickListener(this);
	/** 输入框内容变化时的过滤器 */
	protected TextFilter inputWatcher = new LoginInputWatcher(this);
	
	public abstract void onModeChanged(int mode);
	
	/**
	 * 刷新帐号下拉列表。
	 **/
	public void refreshList() {
		// The list is reloaded first, so the arrow's visibility matches the stored accounts. With
		// a null or empty list the arrow is hidden and an open dropdown is closed, so no empty
		// list stays on screen.
		loadAccounts();

		if (accounts == null || accounts.size() == 0) {
			loginPanel.arrowButton.setVisibility(View.GONE);
			if (isAccountListShown())
				this.hideAccountList();
		} else {
			loginPanel.arrowButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 激活时选中最近的帐号。
	 **/
	public void onActivated(boolean active) {
		// The first entry in the list is selected, which rewrites the fields from it. A null or
		// empty list leaves the fields as they are.
		if (active) {
			loadAccounts();
			if (accounts!=null&&accounts.size() > 0) {
				setSelectedAccount((LoginInfo)accounts.get(0));
			}
		}
	}

	/**
	 * 重新读取所有的帐号。
	 **/
	public void reloadAccounts() {
		// The adapter reads `accounts` directly, so it must be notified after the reload for the
		// visible rows to match the new list.
		loadAccounts();
		refreshList();
		((BaseAdapter)accountList.getAdapter()).notifyDataSetChanged();
	}
	
	public void setAutoFillEnabled(boolean enabled) {
		autoFillEnabled = enabled;
	}
	
	public boolean getAutoFillEnabled() {
		return autoFillEnabled;
	}

	/**
	 * 隐藏帐号列表。
	 **/
	public void hideAccountList() {
		accountListLayout.setVisibility(View.GONE);
		// When loginPanel is null, only the list layout is hidden.
		if (loginPanel != null)
			loginPanel.arrowButton.setImageDrawable(loginPanel.downArrowDrawable);
	}
	
	protected boolean isAccountListShown() {
		return accountListLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * 显示帐号列表。
	 **/
	protected void showAccountList() {
		// The list is reloaded before it is shown so the rows are current. Then the panel's
		// current account is selected again, which rewrites both fields; a null account clears
		// only the password.
		loadAccounts();

		accountListLayout.setVisibility(View.VISIBLE);
		if (loginPanel != null) {
			loginPanel.arrowButton.setImageDrawable(loginPanel.upArrowDrawable);
			setSelectedAccount(loginPanel.account);
		}
	}
	
	/**
	 * 重新读取所有的历史帐号。
	 **/
	protected void loadAccounts() {
		this.accounts = LoginManager.getInstance().getAccountList();
	}
	
	protected AccountHistoryView(Context context) {
		super(context);
	}
	
	/**
	 * 发出登录请求
	 * */
	protected void sendLoginRequest() {		
		// Each request method sends code zero plus its own status code with no data, and does
		// nothing when no listener is set.
		if (listener != null)
			listener.dispatch(StatusCodes.getCodeZero(), StatusCodes.getCode202(),
					false, null);
	}
	
	/**
	 * 发出注册请求
	 * */
	protected void sendRegisterRequest() {
		if (listener != null)
			listener.dispatch(StatusCodes.getCodeZero(), StatusCodes.getCode201(), false,
					null);
	}
	
	/**
	 * 发出绑定请求
	 * */
	protected void sendBindRequest() {
		if (this.listener != null)
			listener.dispatch(StatusCodes.getCodeZero(), StatusCodes.getCode203(),
					false, null);

	}
	
	
	/**
	 * 发出转换请求
	 * */
	protected void sendSwitchRequest() {
		if (listener != null)
			listener.dispatch(StatusCodes.getCodeZero(), StatusCodes.getCode205(),
					false, null);
	}
	
	/**
	 * When the account has a stored autoStr, the password field shows the mask and both userEdited
	 * flags are reset, so LoginInputWatcher treats the next edit as the first change to the
	 * filled-in data. Otherwise the password field is emptied. A null account leaves the username
	 * text as it is.
	 */
	void setSelectedAccount(LoginInfo account) {	
		this.selectedAccount = account;
		if (account == null) {
			passwordPanel.inputField.setText("");
		} else {
			this.loginPanel.inputField.setText(account.username);
			if(StringUtil.isNotEmpty(account.autoStr)) {
				passwordPanel.inputField.setText(maskedPassword);
				loginPanel.userEdited = false;
				passwordPanel.userEdited = false;
			} else {
				passwordPanel.inputField.setText("");
			}
		
		}
	}
	
	protected void showAllAccounts()
	{
		if(accounts!=null&&accounts.size()>0){
			StringBuilder sb = new StringBuilder();
			// The pattern has single-letter fields, so values are not zero-padded.
			SimpleDateFormat sdf = new SimpleDateFormat("y-M-d H:m:s",Locale.getDefault()); 
			
			for(int i=0;i<accounts.size();i++)
			{
				LoginInfo info = (LoginInfo)accounts.get(i);
				// Each line holds the time, the suid and the username, separated by double tabs.
				sb.append("\n").append(sdf.format(new Date(Long.valueOf(info.timestamp)))).append("\t\t").append(info.suid).append("\t\t").append(info.username);
			}
			
			// The dialog has an empty title and one line per account. Nothing is shown when the
			// list is null or empty.
			MessageUtil.showDialog(getHostContext(), "", sb.toString());
		}
	}
}
