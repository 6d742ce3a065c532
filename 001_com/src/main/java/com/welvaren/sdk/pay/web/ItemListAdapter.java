/*
 * List adapter that shows PayChannel entries with one reusable ItemView per row, filling each
 * row's title and subtitle from the channel's name and description.
 */
package com.welvaren.sdk.pay.web;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaren.sdk.channel.model.PayChannel;

import java.util.List;

/**
 * 支持单项查看的适配器
 */
public class ItemListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as the reference passed in, not copied. Entries must be PayChannel instances because
	 * getItemAt casts them.
	 */
	private List items;

	/**
	 * 构造方法接收一个 Context 和一个列表
	 */
	public ItemListAdapter(Context context,List items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * 获取 Item
	 */
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * Needs a non-null list and 0 <= position < size.
	 */
	public PayChannel getItemAt(int position) {
		return (PayChannel)items.get(position);
	}
	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * 获取和设置 Item
	 * @param convertView 用于滑动重用
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemView cell;
		// 如果没有可用的convertView,初始化它
		if (convertView == null) {
			cell = new ItemView(context);
			convertView = cell.getRoot();
			convertView.setTag(cell);
		} else {
			// A recycled row carries its ItemView in the tag set above, so the views are reused
			// rather than rebuilt.
			cell = (ItemView) convertView.getTag();
		}

		// 如果没有可用的item,直接返回
		if (items == null||position>=items.size()) {
			return convertView;
		}
		// 取对应位置的item,并设置或更新各项内容
		final PayChannel item = getItemAt(position);
		cell.setTitle(item.getName());
		
		cell.setSubtitle(item.getDescription());
		return convertView;
	}
	
}
