/*
 * Holds one catalogue entry from the game_conf reply and turns it into a launch URL. fromJson
 * reads each field from its JSON key, and buildUrl appends chapter, mode and the device language
 * tag to the entry's link.
 */
package com.welvaren.sdk.base.hf;

import android.content.Context;

import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

/**
 * Immutable data holder describing a playable HF game entry.
 * 
 */
public class HfGameInfo {
   private String id;
    private String name;
    private String link;
    private String levelRange;
    private String isOpen;
    private String mode;
    private String specLang;
    /**
     * Orientation code for HfWebViewActivity: "1" landscape, "2" portrait, "3" sensor-driven; any
     * other value leaves the orientation unchanged.
     */
    private String horizontal;
	
	public String getId() {
		return id;
	}
	
	public String getLink() {
		return link;
	}

	public String getHorizontal() {
		return horizontal;
	}
	
	/**
	 * An empty link returns "", which launchGame treats as an unknown game. For link L, chapter 2
	 * and mode 1 with tag en, the result is L?chapter=2&mode=1&spec_lang=en; a null chapter or
	 * mode is appended as the text null.
	 */
	public String buildUrl(Context context, String gameChapter, String gameMode) {
		String url = "";
		boolean gameUrlIsEmpty = Ut.isStringEmpty(link);
		if (!gameUrlIsEmpty) {
			url = link;
			StringBuilder builder = new StringBuilder();
			builder.append(url).append("?").append("chapter=");
			builder.append(gameChapter).append("&").append("mode=");
			builder.append(gameMode).append("&").append("spec_lang=");
			builder.append(LanguageUtil.getLanguageTag(context));
			url = builder.toString();
		}
		return url;
	}
	
	public HfGameInfo(String id,String name, String link, String levelRange, String isOpen, String mode, String specLang, String horizontal) {
		this.id = id;
		this.name = name;
		this.link = link;
		this.levelRange = levelRange;
		this.isOpen = isOpen;
		this.mode = mode;
		this.specLang = specLang;
		this.horizontal = horizontal;
	}
	
	public static HfGameInfo fromJson(JSONObject json) {
		String id = Ut.getJsonString(json, "hg_id", "");
		String name = Ut.getJsonString(json, "hg_name", "");
		String link = Ut.getJsonString(json, "hg_link", "");
		String levelRange = Ut.getJsonString(json, "level_range", "");
		String isOpen = Ut.getJsonString(json, "is_open", "");
		String mode = Ut.getJsonString(json, "mode", "");
		String specLang = Ut.getJsonString(json, "spec_lang", "");
		// Defaults to "3", so entries without the key open with sensor orientation.
		String horizontal = Ut.getJsonString(json, "is_horizontal", "3");
		return new HfGameInfo(id, name, link, levelRange, isOpen, mode, specLang, horizontal);
	}
}
