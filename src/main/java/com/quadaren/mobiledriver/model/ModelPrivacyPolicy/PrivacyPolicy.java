package com.quadaren.mobiledriver.model.ModelPrivacyPolicy;

import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;

/**
 * Server answer with its status ("success" or "fail") and message.
 */
public class PrivacyPolicy extends SuccessResponse {
}
