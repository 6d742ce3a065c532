/*
 * Feeds the bind panel's account list. On each call, getView rebuilds three parallel lists held in
 * static fields on BindPanelView: image key, action icon and label. Entries go in the order
 * platform account, Facebook, Google, Apple, Huawei, and the row at a position takes the three
 * values at that index. Once those lists exist, getCount reads their size.
 */
package com.welvaren.sdk.base.login.ui.bind.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.third.ThirdSdkManager;
import com.welvaren.sdk.base.ui.AccountConfig;
import com.welvaren.sdk.base.ui.UiUtils;

import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter
{
    protected AccountListAdapter(BindPanelView owner) {
        this.owner = owner;
    }

    final BindPanelView owner;
    @Override
    public int getCount()
    {
        // Until getView has run, the count comes from the enabled flags: one each for the platform
        // account and the four channels.
        int count = 0;
        if (AccountConfig.getInstance().isPlatformAccountEnabled()) {
            count++;
        }
        if (ThirdSdkManager.getInstance().isChannelEnabled("google")) {
            count++;
        }
        if (ThirdSdkManager.getInstance().isChannelEnabled("facebook")) {
            count++;
        }
        if (ThirdSdkManager.getInstance().isChannelEnabled("apple")) {
            count++;
        }
        if (ThirdSdkManager.getInstance().isChannelEnabled("huawei")) {
            count++;
        }
        // Once the lists exist, their size overrides the flag count. For example, "4399" with
        // Facebook and Google enabled gives three entries.
        if (BindPanelView.aryProviderImg != null) {
            count = BindPanelView.aryProviderImg.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AccountItemHolder accountItemHolder = null;
        if (convertView == null)
        {
            accountItemHolder = new AccountItemHolder(owner, owner.lvAccounts.getContext());
            convertView = accountItemHolder.container;
            convertView.setTag(accountItemHolder);
        }
        else {
            accountItemHolder = (AccountItemHolder)convertView.getTag();
        }
        // The static lists are recreated on every getView, so all panels share the latest
        // contents. The access goes through owner, but the fields are static.
        owner.aryProviderImg = new ArrayList();
        owner.aryProviderIcon = new ArrayList();
        owner.aryProviderLbl = new ArrayList();
        // Only the names "4399" (exact case) and "WattGames" (any case) add a platform row; any
        // other name adds none.
        if ("4399".equals(AccountConfig.getInstance().getPlatformName()))
        {
            owner.aryProviderImg.add("btn_login_4399.png");
            owner.aryProviderLbl.add("绑定 4399");
            owner.aryProviderIcon.add("icon_go_bing.png");
        }
        else if ("WattGames".equalsIgnoreCase(AccountConfig.getInstance().getPlatformName()))
        {
            owner.aryProviderImg.add("btn_login_wattgames.png");
            owner.aryProviderLbl.add("绑定 Email");
            owner.aryProviderIcon.add("icon_go_bing.png");
        }
        if (ThirdSdkManager.getInstance().isChannelEnabled("facebook"))
        {
            owner.aryProviderImg.add("btn_login_facebook.png");
            owner.aryProviderLbl.add("绑定 FB");
            owner.aryProviderIcon.add("icon_go_web_bind.png");
        }
        if (ThirdSdkManager.getInstance().isChannelEnabled("google"))
        {
            owner.aryProviderImg.add("btn_login_google.png");
            owner.aryProviderLbl.add("绑定 GP");
            owner.aryProviderIcon.add("icon_go_web_bind.png");
        }
        if (ThirdSdkManager.getInstance().isChannelEnabled("apple"))
        {
            owner.aryProviderImg.add("btn_login_apple.png");
            owner.aryProviderLbl.add("绑定 Apple");
            owner.aryProviderIcon.add("icon_go_web_bind.png");
        }
        if (ThirdSdkManager.getInstance().isChannelEnabled("huawei"))
        {
            owner.aryProviderImg.add("btn_login_huawei.png");
            owner.aryProviderLbl.add("绑定 HW");
            owner.aryProviderIcon.add("icon_go_web_bind.png");
        }
        // A position past the end of the rebuilt lists leaves the row with its previous or default
        // contents.
        if ((owner.aryProviderImg != null) && (position < owner.aryProviderImg.size()))
        {
            // Worked case: with "4399", Facebook and Google enabled, position 1 reads
            // "btn_login_facebook.png", "icon_go_web_bind.png" and its FB label.
            String _key = (String)owner.aryProviderImg.get(position);
            String _icon = (String)owner.aryProviderIcon.get(position);

            String _tip  = (String)owner.aryProviderLbl.get(position);

            accountItemHolder.titleText.setText(LocalizedStrings.get(_tip));
            // AccountItemClickListener matches on the image key stored here as the tag when the
            // row is clicked.
            accountItemHolder.providerIcon.setTag(_key);
            accountItemHolder.providerIcon.setImageDrawable(UiUtils.loadDrawable(_key));

            accountItemHolder.actionIcon.setImageDrawable(UiUtils.loadDrawable(_icon));
        }
        return convertView;
    }
}
