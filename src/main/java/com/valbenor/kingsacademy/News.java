package com.valbenor.kingsacademy;

/**
 * One news item: a headline and its detail, both HTML.
 */
public class News {
	private final String headline,detail;

	public News(String headline, String detail) {
		this.headline=headline;
		this.detail=detail;
	}

	public String getHeadline() {
		return headline;
	}

	public String getDetail() {
		return detail;
	}
}
