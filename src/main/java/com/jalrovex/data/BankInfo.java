/*
 * Reads bank card fields from a JSON reply, with absent keys becoming empty strings.
 */
package com.jalrovex.data;

import org.json.JSONObject;

/**
 * 银行卡信息和可取金额
 */
public class BankInfo {

	private final String bankName;
	private final String cardNo;
	private final String bankCode;
	private final String availableAmount;

	public BankInfo(JSONObject json) {
		bankName = json.optString("bankName");
		cardNo = json.optString("cardNo");
		bankCode = json.optString("bankCode");
		availableAmount = json.optString("availableAmount");
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardNo() {
		return cardNo;
	}

	/** 卡号后四位 */
	public String getCardTail() {
		// Keeps the last four characters; Math.max guards shorter numbers, so 123 is returned
		// whole instead of throwing.
		return cardNo.substring(Math.max(0, cardNo.length() - 4));
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getAvailableAmount() {
		return availableAmount;
	}
}
