/*
 * Supplies the rows of the country popup list. Each getView call clears and refills the three
 * shared parallel lists in CountrySelector from the ChannelSwitch states. When the row count has
 * changed, it asks the list to redraw. It then fills the recycled CountryViewHolder for the
 * requested position with the country's localized name, its code as the name view's tag, and its
 * icon. CountrySelectListener later reads that tag when a row is chosen.
 */
package com.welvaren.sdk.pay.channel4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.config.ChannelSwitch;
import com.welvaren.utils.Ut;

import java.util.ArrayList;

class CountryListAdapter extends BaseAdapter {
	@Override
	public int getCount() {
		// Before the first getView the lists are still null, so 8 rows are reported. After that,
		// the count follows the most recent rebuild, which tells the list when it changes it.
		return null == CountrySelector.countryCodes ? 8 : CountrySelector.countryCodes.size();
	}

	/**
	 * Returns the boxed position itself, so callers get an index rather than a country.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryViewHolder holder;
		// The count before the rebuild, compared with the count after it to detect a change; on
		// the first call it is the default 8.
		int shownCount = getCount();
		// A row view is built only when the list has none to recycle; the holder rides in the
		// view's tag, so recycled views skip the build.
		if (null == convertView) {
			holder = new CountryViewHolder(CountrySelector.countryList.getContext());
			convertView = holder.itemView;
			convertView.setTag(holder);
		} else {
			holder = (CountryViewHolder) convertView.getTag();
		}
		
		// The lists are rebuilt from ChannelSwitch on every getView call. The three are parallel, so
		// index i in codes, names and icons is one country; add to all three together.
		CountrySelector.countryCodes = new ArrayList();
		CountrySelector.countryNames = new ArrayList();
		CountrySelector.countryIcons = new ArrayList();

		// In Vietnam-only mode, Vietnam is the only country that can be listed, and only when
		// isRegionRestricted() also holds; otherwise the list stays empty.
		if (!ChannelSwitch.isVietnamOnly()) {
			// 全球支付带新加坡信息
			if (isRegionRestricted()) {
				CountrySelector.countryCodes.add("Global");
				CountrySelector.countryNames.add(com.welvaren.sdk.LocalizedStrings.get("全球"));
				CountrySelector.countryIcons.add("Global.png");

				CountrySelector.countryCodes.add("Singapore");
				CountrySelector.countryNames.add(com.welvaren.sdk.LocalizedStrings.get("新加坡"));
				CountrySelector.countryIcons.add("Singapore.png");
			}

			// Malaysia, Indonesia, Philippines and Brazil each appear when isRegionRestricted()
			// holds or when their own state is 0. Example: with isRegionRestricted() false,
			// getMalaysiaState() returning 0 and every other state nonzero, the list is just
			// Malaysia.
			if (isRegionRestricted() || ChannelSwitch.getMalaysiaState() == 0) {
				CountrySelector.countryCodes.add("Malaysia");
				CountrySelector.countryNames.add(com.welvaren.sdk.LocalizedStrings.get("马来西亚"));
				CountrySelector.countryIcons.add("Malaysia.png");
			}

			if (isRegionRestricted() || ChannelSwitch.indonesiaVisibility() == 0) {
				CountrySelector.countryCodes.add("Indonesia");
				CountrySelector.countryNames.add(com.welvaren.sdk.LocalizedStrings.get("印度尼西亚"));
				CountrySelector.countryIcons.add("Indonesia.png");
			}

			if (isRegionRestricted() || ChannelSwitch.getPhilippinesState() == 0) {
				CountrySelector.countryCodes.add("Philippines");
				CountrySelector.countryNames.add(com.welvaren.sdk.LocalizedStrings.get("菲律宾"));
				CountrySelector.countryIcons.add("Philippines.png");
			}

			if (isRegionRestricted() || ChannelSwitch.brazilVisibility() == 0) {
				CountrySelector.countryCodes.add("Brazil");
				CountrySelector.countryNames.add(com.welvaren.sdk.LocalizedStrings.get("巴西"));
				CountrySelector.countryIcons.add("Brazil.png");
			}

			// Thailand depends only on its own state, so it can be missing even when
			// isRegionRestricted() is true.
			if (ChannelSwitch.getThailandState() == 0) {
				CountrySelector.countryCodes.add("Thailand");
				CountrySelector.countryNames.add(com.welvaren.sdk.LocalizedStrings.get("泰国"));
				CountrySelector.countryIcons.add("Thailand.png");
			}
			
			// Myanmar, Vietnam and Turkey are listed only when isRegionRestricted() holds;
			// Myanmar's icon is a .jpg file.
			if (isRegionRestricted()) {
				CountrySelector.countryCodes.add("Myanmar");
				CountrySelector.countryNames.add(com.welvaren.sdk.LocalizedStrings.get("缅甸"));
				CountrySelector.countryIcons.add("Myanmar.jpg");
			}
			
			if (isRegionRestricted()) {
				CountrySelector.countryCodes.add("Vietnam");
				CountrySelector.countryNames.add(com.welvaren.sdk.LocalizedStrings.get("越南"));
				CountrySelector.countryIcons.add("Vietnam.png");
			}
			
			if (isRegionRestricted()) {
				CountrySelector.countryCodes.add("Turkey");
				CountrySelector.countryNames.add(com.welvaren.sdk.LocalizedStrings.get("土耳其"));
				CountrySelector.countryIcons.add("Turkey.png");
			}
			
		} else {
			Ut.base_i("只添加越南国家");
			if (isRegionRestricted()) {
				CountrySelector.countryCodes.add("Vietnam");
				CountrySelector.countryNames.add(com.welvaren.sdk.LocalizedStrings.get("越南"));
				CountrySelector.countryIcons.add("Vietnam.png");
			}
		}

		// notifyDataSetChanged makes the list ask getCount again, so a size that differs from the
		// earlier one resizes the list; for example, 8 becomes 3 on the first draw.
		if (shownCount != getCount()) {
			notifyDataSetChanged();
		}

		if (null == CountrySelector.countryCodes) {
			return convertView;
		}

		// A position past the rebuilt size, possible while the list still holds an older count,
		// leaves the recycled row's views as they were.
		if (position < CountrySelector.countryCodes.size()) {
			String name = (String) CountrySelector.countryNames.get(position);
			String label = (String) CountrySelector.countryCodes.get(position);
			String logo = (String) CountrySelector.countryIcons.get(position);
			holder.nameView.setText(name);
			holder.nameView.setTag(label);
			holder.iconView.setImageDrawable(UiUtils.loadDrawable(logo));
			
		}

		return convertView;
	}

	/**
	 * True when any of the global-pay, full-region or all-country states is 0. It is called again
	 * for each country rather than cached, so every check reads the current states.
	 */
	private boolean isRegionRestricted() {
		return ChannelSwitch.getGlobalPayState() == 0 || ChannelSwitch.getFullRegionState() == 0 || ChannelSwitch.getAllCountryState() == 0;
	}
}
