package com.quadaren.mobiledriver.model.ModelCantLocation;

import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;

/**
 * Server answer with its status ("success" or "fail") and message.
 */
public class CantLocation extends SuccessResponse {
}
