/*
 * Gson data holder for the reply to a location update, which RestClient.updateDriverLocation
 * parses into this type. The message, status and completed-job count arrive as strings.
 */
package com.quadaren.mobiledriver.model.ModelUpdateLocation;

import com.google.gson.annotations.SerializedName;

public class UpdateLocation {
	@SerializedName("message")
	private String mMessage;
	@SerializedName("status")
	private String mStatus;
	@SerializedName("today_completed_job")
	private String mTodayCompletedJob;
	/**
	 * A boxed Long, not a long: it stays null when total_unread_msg is absent, and unboxing that
	 * null throws NullPointerException.
	 */
	@SerializedName("total_unread_msg")
	private Long mTotalUnreadMsg;
	
	public String getMessage() {
		return mMessage;
	}
	
	public void setMessage(String message) {
		mMessage = message;
	}
	
	public String getStatus() {
		return mStatus;
	}
	
	public void setStatus(String status) {
		mStatus = status;
	}
	
	public String getTodayCompletedJob() {
		return mTodayCompletedJob;
	}
	
	public void setTodayCompletedJob(String todayCompletedJob) {
		mTodayCompletedJob = todayCompletedJob;
	}

	/**
	 * @return the mTotalUnreadMsg
	 */
	public Long getTotalUnreadMsg() {
		return mTotalUnreadMsg;
	}

	/**
	 * @param mTotalUnreadMsg the mTotalUnreadMsg to set
	 */
	public void setTotalUnreadMsg(Long mTotalUnreadMsg) {
		this.mTotalUnreadMsg = mTotalUnreadMsg;
	}
	
	
}
