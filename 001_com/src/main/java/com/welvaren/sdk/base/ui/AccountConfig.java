package com.welvaren.sdk.base.ui;

import android.graphics.drawable.Drawable;

/**
 * The platform account's settings: whether the platform's own account (name and password) is
 * offered, and the platform's name, which picks the platform row of the bind list, the names in
 * the hints and the brand's images (a brand has its own copy of some images, named second).
 */
public class AccountConfig {

	private static AccountConfig instance;

	private final boolean enabled = true;
	private final boolean platformAccountEnabled = true;
	private final String platformName = "WattGames";

	public static synchronized AccountConfig getInstance() {
		if (instance == null) {
			instance = new AccountConfig();
		}
		return instance;
	}

	/** The account/password login page is offered (else only the social buttons). */
	public boolean isEnabled() {
		return enabled;
	}

	/** The platform account appears as a bind row and on the welcome-back page. */
	public boolean isPlatformAccountEnabled() {
		return platformAccountEnabled;
	}

	public String getPlatformName() {
		return platformName;
	}

	public String getBrandName() {
		return platformName;
	}

	public String getBrand() {
		return platformName;
	}

	private static boolean isNetFun() {
		return "NetFun".equalsIgnoreCase(getInstance().platformName);
	}

	/** The first file name, or the brand's own copy named second. */
	public static String pickFileName(String fileName, String brandFileName) {
		return isNetFun() ? brandFileName : fileName;
	}

	public static Drawable pickDrawable(String fileName, String brandFileName) {
		return UiUtils.loadDrawable(pickFileName(fileName, brandFileName));
	}

	/** The first image, and the second while pressed. */
	public static Drawable createImageSelector(String normalFile, String pressedFile) {
		return UiUtils.createAssetSelector(normalFile, pressedFile);
	}

	public static Drawable getDrawable(String fileName) {
		return UiUtils.loadDrawable(fileName);
	}
}
