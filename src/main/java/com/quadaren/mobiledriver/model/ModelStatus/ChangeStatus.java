package com.quadaren.mobiledriver.model.ModelStatus;

import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;

/**
 * Server answer with its status ("success" or "fail") and message.
 */
public class ChangeStatus extends SuccessResponse {
}
