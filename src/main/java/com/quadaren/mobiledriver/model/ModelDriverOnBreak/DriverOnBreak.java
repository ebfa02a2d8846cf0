package com.quadaren.mobiledriver.model.ModelDriverOnBreak;

import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;

/**
 * Server answer with its status ("success" or "fail") and message.
 */
public class DriverOnBreak extends SuccessResponse {
}
