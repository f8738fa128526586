/*
 * An immutable title, date and description for one investment status step, made Serializable with
 * a fixed serialVersionUID so its stored form stays compatible.
 */
package com.jalrovex.data;

import java.io.Serializable;

/**
 * 投资状态中的一步
 */
public class InvestStep implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String title;
	private final String date;
	private final String desc;

	public InvestStep(String title, String date, String desc) {
		this.title = title;
		this.date = date;
		this.desc = desc;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getDesc() {
		return desc;
	}
}
