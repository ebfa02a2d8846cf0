package com.quadaren.mobiledriver.model.ModelCancelReason;

import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;

/**
 * Server answer with its status ("success" or "fail") and message.
 */
public class GetReason extends SuccessResponse {
}
