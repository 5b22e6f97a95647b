/*
 * Mutable holder for one instant message, filled by callers of JsInfoProcess.sendMessage, inserted
 * into OA_JSXXJL and kept in the pending list.
 */
package com.ijipin.jsinfo;

/**
 * 一条即时信息。typeId：0 用户信息，-1 系统提醒，-2 临时离开。
 */
public class JsMessage {

	/**
	 * Key in OA_JSXXJL, normally taken from JsInfoProcessHelper.getNextJsxxjlKeyId.
	 */
	private int id;
	/**
	 * 0 unless set, so messages built without setTypeId are user messages.
	 */
	private int typeId = 0;
	private String senderLoginName;
	private String senderName;
	private String senderDeptName;
	/**
	 * The receiver's login name; it is stored as RECEIVER_NAME and matched when pending messages
	 * are cleared.
	 */
	private String receiverLoginName;
	private String receiverName;
	private String receiverDeptName;
	private String content;
	private String sendTimeStr;	// yyyy-MM-dd HH:mm:ss

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setSenderLoginName(String senderLoginName) {
		this.senderLoginName = senderLoginName;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSenderDeptName(String senderDeptName) {
		this.senderDeptName = senderDeptName;
	}

	public String getReceiverLoginName() {
		return receiverLoginName;
	}

	public void setReceiverLoginName(String receiverLoginName) {
		this.receiverLoginName = receiverLoginName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setReceiverDeptName(String receiverDeptName) {
		this.receiverDeptName = receiverDeptName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTimeStr() {
		return sendTimeStr;
	}

	/**
	 * sendMessage parses this with Timestamp.valueOf, so it must keep the format noted on the
	 * field.
	 */
	public void setSendTimeStr(String sendTimeStr) {
		this.sendTimeStr = sendTimeStr;
	}
}
