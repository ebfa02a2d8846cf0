package com.quadaren.mobiledriver.model.ModelDispatchMsg;

import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;

/**
 * Server answer with its status ("success" or "fail") and message.
 */
public class DispatchMsg extends SuccessResponse {
}
