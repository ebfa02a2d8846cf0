package com.quadaren.mobiledriver.model.ModelBroadcast;

import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;

/**
 * Server answer with its status ("success" or "fail") and message.
 */
public class BroadcastMsg extends SuccessResponse {
}
