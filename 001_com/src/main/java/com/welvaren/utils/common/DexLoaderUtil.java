package com.welvaren.utils.common;

import android.content.Context;

import dalvik.system.DexClassLoader;

/**
 * Creates class loaders for code files loaded at run time.
 */
public class DexLoaderUtil {

	/**
	 * @param optimizedDirectory the code file (dex, jar or apk) to load
	 * @param libraryPath        the directory for its optimized output
	 */
	public static DexClassLoader loadDex(Context context, String optimizedDirectory, String libraryPath) {
		return new DexClassLoader(optimizedDirectory, libraryPath, null, context.getClassLoader());
	}

	public static DexClassLoader createClassLoader(String codePath, String libraryPath, String nativeLibraryPath, ClassLoader parentLoader) {
		return new DexClassLoader(codePath, libraryPath, nativeLibraryPath, parentLoader);
	}
}
