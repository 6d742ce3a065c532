package com.welvaren.custom;

/**
 * Holds the shared CustomConfig instance
 */
enum CustomConfigHolder {
	/**
	 * The single enum constant gives one shared holder, and its config is created once when the
	 * class is initialised.
	 */
	INSTANCE;

	private CustomConfig config = new CustomConfig();
	
	public CustomConfig getConfig(){
		return config;
	}
}
