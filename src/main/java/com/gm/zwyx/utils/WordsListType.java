/*
 * Three word-list states, each with a lowercase string identifier returned by getIdentifier.
 */
package com.gm.zwyx.utils;

public enum WordsListType {
	UNDONE ("undone"),
	FAILED ("failed"),
	SUCCESSED ("successed");
	
	private String identifier;
	
	WordsListType(String id) {
		this.identifier = id;
	}

	public String getIdentifier() {
		return identifier;
	}
}
