package com.welvaren.sdk.base.database;

import java.io.File;
import java.io.FilenameFilter;

/** Picks the device-id files (".u") in the id folder. */
class UidFileFilter implements FilenameFilter {
	final DeviceInfo owner;

	UidFileFilter(DeviceInfo owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name != null && name.endsWith(".u");
	}
}
