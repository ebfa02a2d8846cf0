package com.quadaren.mobiledriver.model.ModelLogout;

import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;

/**
 * Server answer with its status ("success" or "fail") and message.
 */
public class Logout extends SuccessResponse {
}
