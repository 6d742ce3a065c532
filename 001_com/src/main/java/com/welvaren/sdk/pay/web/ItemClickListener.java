package com.welvaren.sdk.pay.web;

import java.util.List;

/**
 * Told when a part of a channel row is tapped: which row, which part (ChannelItemView.PART_*),
 * and whether the channel can pay the current amount (recommended).
 */
public interface ItemClickListener {
	void onItemClick(List items, int position, int part, boolean payable);
}
