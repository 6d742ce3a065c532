/*
 * Holds one payment channel entry: identity, display text, icon and URL, a ChannelType and a
 * PayMethod, ordering flags, a selected flag, and links to a parent, a child and a raw list of
 * sub-channels. Its natural order, with compareTo delegating to compareByPriority, lets
 * collections of nodes be sorted for display. The selected flag is the mutable state that
 * ChannelListPresenter reads at start and rewrites as the user picks a channel.
 */
package com.welvaren.sdk.channel.model;

import com.welvaren.sdk.pay.cache.method.ChannelType;
import com.welvaren.sdk.pay.cache.method.PayMethod;

import java.io.Serializable;
import java.util.List;

/**
 * Comparable is raw, so compareTo takes Object and must cast.
 */
public class ChannelNode implements Serializable, Comparable {
    private int id;
    private String name;
    private String code;
    private String title;
    private ChannelType type;
    private PayMethod region;
    private String icon;
    private String description;
    private String url;
    private String extra;
    private String tag;
    /**
     * Smaller values sort earlier, but only between nodes whose recommended and pinned flags
     * match.
     */
    private int sortOrder;
    private boolean pinned;
    private boolean recommended;
    /**
     * ChannelListPresenter sets and clears this; after selectChannel, exactly one node in the list
     * it was given is selected.
     */
    private boolean selected;

    private ChannelNode parent;
    private ChannelNode child;
    /**
     * Raw List, so the compiler checks no element type.
     */
    private List subChannels;

    @Override
    public int compareTo(Object o) {
        // A non-ChannelNode argument throws ClassCastException; null reaches compareByPriority and
        // throws NullPointerException there.
        return compareByPriority((ChannelNode) o);
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setType(ChannelType value) {
        this.type = value;
    }

    public void setRegion(PayMethod value) {
        this.region = value;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public void setExtra(String value) {
        this.extra = value;
    }

    public void setTag(String value) {
        this.tag = value;
    }

    public void setSortOrder(int value) {
        this.sortOrder = value;
    }

    public void setPinned(boolean value) {
        this.pinned = value;
    }

    public void setRecommended(boolean value) {
        this.recommended = value;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public void setParent(ChannelNode value) {
        this.parent = value;
    }

    public void setChild(ChannelNode value) {
        this.child = value;
    }

    public void setSubChannels(List value) {
        this.subChannels = value;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public String getTitle() {
        return this.title;
    }

    public ChannelType getType() {
        return this.type;
    }

    public PayMethod getRegion() {
        return this.region;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getDescription() {
        return this.description;
    }

    public String getUrl() {
        return this.url;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getTag() {
        return this.tag;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public boolean isRecommended() {
        return this.recommended;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public ChannelNode getParent() {
        return this.parent;
    }

    public ChannelNode getChild() {
        return this.child;
    }

    public List getSubChannels() {
        return this.subChannels;
    }

    // Recommended first, then pinned, then ascending sort order
    public int compareByPriority(ChannelNode other) {
        // The recommended flag decides first: a recommended, unpinned node returns -1 against an
        // unrecommended, pinned one before pinned is looked at.
        if (!this.recommended && other.isRecommended()) {
            return 1;
        }
        if (this.recommended && !other.isRecommended()) {
            return -1;
        }
        // Reached only when both nodes share the recommended flag.
        if (this.pinned && !other.isPinned()) {
            return -1;
        }
        if (!this.pinned && other.isPinned()) {
            return 1;
        }
        // With equal flags, sort orders 3 and 5 give -2, so this node comes first; equal orders
        // give 0.
        return this.sortOrder - other.getSortOrder();
    }

}
