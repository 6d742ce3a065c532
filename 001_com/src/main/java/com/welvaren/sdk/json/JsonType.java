package com.welvaren.sdk.json;

/**
 * Kind of a JsonValue.
 */
public enum JsonType {
	OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL
}
