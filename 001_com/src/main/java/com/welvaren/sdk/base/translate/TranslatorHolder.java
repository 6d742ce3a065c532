/*
 * Enum singleton: INSTANCE and its Translator are created once, when first used.
 */
package com.welvaren.sdk.base.translate;

/**
 * Holds the one Translator.
 */
enum TranslatorHolder {
	INSTANCE;

	private final Translator translator = new Translator();

	Translator getTranslator() {
		return translator;
	}
}
