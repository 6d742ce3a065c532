package com.welvaren.sdk.json;

/**
 * Base of the JSON value classes: carries the value's kind.
 */
public class JsonValue {

	private JsonType type = JsonType.NULL;

	public JsonType getType() {
		return type;
	}

	protected void setType(JsonType type) {
		this.type = type;
	}
}
