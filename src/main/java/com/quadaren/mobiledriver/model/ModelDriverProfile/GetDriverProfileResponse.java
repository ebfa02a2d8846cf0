package com.quadaren.mobiledriver.model.ModelDriverProfile;

import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;

/**
 * Server answer with its status ("success" or "fail") and message.
 */
public class GetDriverProfileResponse extends SuccessResponse {
}
