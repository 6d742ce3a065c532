/*
 * Adapter for a channel list. setItems copies ChannelNode entries into the adapter's own list and
 * leaves out node 10801 when TradeChecker reports a coin payment. getView binds each node to a
 * recycled ChannelItemView, deriving the name, subtitle, limit description, icon and selected mark
 * from the node. When an ItemClickListener is set, the check mark, the title and the whole row
 * each get a click listener bound to that row's position.
 */
package com.welvaren.sdk.pay.web;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.pay.cache.method.ChannelType;
import com.welvaren.sdk.pay.core.util.TradeChecker;
import com.welvaren.sdk.image.cache.ImageLoader;
import com.welvaren.utils.Ut;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支持单项查看的适配器<br>
 */
public class PayChannelAdapter extends BaseAdapter {
	
	private Context context;
	ItemClickListener itemClickListener;
	/**
	 * Filled by setItems as a copy, so later changes to the caller's list do not show here.
	 */
	final List items=new ArrayList();
	
	private ImageLoader imageLoader;
	/**
	 * Null with the one-argument constructor. In that case setItems copies every node unfiltered.
	 */
	private WelvarenTradeInfo tradeInfo;
	/**
	 * 构造方法接收一个 Context
	 */
	public PayChannelAdapter(Context context) {
		super();
		this.context = context;
		imageLoader=new ImageLoader();
	}
	public PayChannelAdapter(Context context, WelvarenTradeInfo tradeInfo) {
		this(context);
		this.tradeInfo = tradeInfo;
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

	public ChannelNode getItemAt(int position) {
		return (ChannelNode)items.get(position);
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
		final ChannelItemView cell;
		
		// 如果没有可用的convertView,初始化它
		if (convertView == null) {
			cell = new ChannelItemView(context);
			convertView = cell.getRoot();
			convertView.setTag(cell);
		} else {
			cell = (ChannelItemView) convertView.getTag();
		}
		// A position past the list leaves the recycled row's old content in place, and only the
		// click listeners below are refreshed.
		if (position<items.size()) {
			// 取对应位置的item,并设置或更新各项内容
			final ChannelNode item = getItemAt(position);
			cell.setName(item.getName());
			
			if(item.getChild()==null){
				cell.setSubtitle(item.getTag());
			}
			else
				cell.setSubtitle(item.getChild().getTag());
			// The check mark shows only when the node is both recommended and selected.
			cell.setSelected(item.isRecommended()&&item.isSelected());
			String detail = "";
			if(item.getType() != ChannelType.NONE){
				if(item.getChild() == null){
					// Extra and url are read as a lower and an upper limit, and both must hold
					// numeric text or parseDouble throws. Extra "10" with url "500" gives the
					// range 10-500, printed in reverse order for Arabic. Extra "0" with url "500"
					// gives the at-most form with 500.
					if(Double.parseDouble(item.getExtra()) == 0 && Double.parseDouble(item.getUrl()) > 0){
						detail = String.format(LocalizedStrings.get("限额 小于等于%s"), item.getUrl());
					}else if(Double.parseDouble(item.getExtra()) > 0 && Double.parseDouble(item.getUrl()) == 0){
						detail = String.format(LocalizedStrings.get("限额 大于等于%s"), item.getExtra());
					}else if(Double.parseDouble(item.getExtra()) > 0 && Double.parseDouble(item.getUrl()) > 0){
						if("ar".equals(LanguageUtil.getLanguage(context))){
							detail = String.format(LocalizedStrings.get("限额 %s-%s"), item.getUrl(), item.getExtra());
						}else{
							detail = String.format(LocalizedStrings.get("限额 %s-%s"), item.getExtra(), item.getUrl());
						}
					}else if(item.getType() == ChannelType.PLATFORM_COIN){
						// Reached only when neither limit is positive, such as both "0"; needs
						// tradeInfo from the two-argument constructor. For money "6.00" the count
						// is 600.
						int i = PayDataManager.getInstance().amountInCents(tradeInfo);
						detail = String.format(LocalizedStrings.get("余额: %s; 本次支付需消耗%scoin"), PayDataManager.getInstance().getAmount(), i);
					}
				}
			}else{
				// For a NONE-type node the description is the chosen child's name with a
				// tap-to-change hint, or a prompt to pick a channel when no child is set.
				detail = item.getChild()!=null? item.getChild().getName()+" 【" + LocalizedStrings.get("点击更改") + "】": LocalizedStrings.get("点击以选择充值渠道");
			}
			cell.setDescription(detail);
			cell.setRecommended(item.isRecommended());
			// A non-empty title is used as an image URL. A placeholder icon is set first, then the
			// loader is asked to fill the icon view from that URL. Otherwise the node's code names
			// the icon.
			if(!Ut.isStringEmpty(item.getTitle())){
				//HAS icon URL 
				//load the loading icon first.
				cell.setIconUrl("ic_icon_loading.png");
				if(imageLoader!=null){
					imageLoader.loadImage(context, cell.getIconView(),item.getTitle());
				}
			}
			else{

				cell.setIconUrl(item.getCode());
			}
		}
		if(itemClickListener!=null){
			// New listener objects are made on every bind, so a recycled row reports its current
			// position and not the one it had before.
			cell.checkView.setOnClickListener(new CheckClickListener(this,position,cell));
			cell.titleView.setOnClickListener(new TitleClickListener(this,position,cell));
			cell.rootView.setOnClickListener(new RowClickListener(this,position,cell));
		}
		return convertView;
	}
	@Override
	public boolean isEnabled(int arg0) {
		return true;
	}
	/**
	 * The list passed in must be non-null. The adapter's own list is cleared first and the view is
	 * refreshed last.
	 */
	public void setItems(List list) {
		items.clear();
		if(tradeInfo != null){
			Iterator iterator = list.iterator();
			while(iterator.hasNext()){
				ChannelNode nextNode = (ChannelNode) iterator.next();
				// When tradeInfo is set, the node with id 10801 is left out whenever
				// TradeChecker.isCoinPayment(tradeInfo) is true.
				if(nextNode.getId() == 10801 && TradeChecker.isCoinPayment(tradeInfo)){
					continue;
				}
				items.add(nextNode);
			}
		}else{
			items.addAll(list);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 设置 Item 的选中事件
	 */
	public void setItemClickListener(ItemClickListener recommendCallback) {
		this.itemClickListener = recommendCallback;
	}

	/** A tap on a part (ChannelItemView.PART_*) of the row at position, handed to the ItemClickListener. */
	void onPartClick(int position, int part) {
		// The bounds check covers a tap on a row that was bound before setItems shrank the list.
		if (itemClickListener != null && position < items.size()) {
			itemClickListener.onItemClick(items, position, part, getItemAt(position).isRecommended());
		}
	}
	
	
}
