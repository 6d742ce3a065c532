package com.welvaren.sdk.base.social;

/**
 * The Facebook page to like: its page id and its link (opened in a web view without the app).
 */
public class FBLikeDoc {

	private final String facebookPageId;
	private final String facebookAppLink;

	public FBLikeDoc(String facebookPageId, String facebookAppLink) {
		this.facebookPageId = facebookPageId;
		this.facebookAppLink = facebookAppLink;
	}

	public String getFacebookPageId() {
		return facebookPageId;
	}

	public String getFacebookAppLink() {
		return facebookAppLink;
	}
}
