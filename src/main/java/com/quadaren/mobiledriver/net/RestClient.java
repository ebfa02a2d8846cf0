/*
 * Declares the driver app's HTTP endpoints, which Retrofit turns into a proxy. Most methods use
 * Retrofit 1 annotations: the map is sent as form-encoded fields, the method returns void, and the
 * reply arrives later through the Callback, parsed into the named model. The register and places
 * methods use retrofit2 annotations instead and return a Call, which the caller must execute or
 * enqueue. Several endpoints share a reply model: DriverOnBreak serves four of them and
 * SuccessResponse three, so changing either model changes how every one of those replies is
 * parsed.
 */
package com.quadaren.mobiledriver.net;

import com.quadaren.mobiledriver.model.ModelBroadcast.BroadcastMsg;
import com.quadaren.mobiledriver.model.ModelCancelReason.GetReason;
import com.quadaren.mobiledriver.model.ModelCantLocation.CantLocation;
import com.quadaren.mobiledriver.model.ModelDispatchMsg.DispatchMsg;
import com.quadaren.mobiledriver.model.ModelDriverOnBreak.DriverOnBreak;
import com.quadaren.mobiledriver.model.ModelDriverProfile.GetDriverProfileResponse;
import com.quadaren.mobiledriver.model.ModelEmeContact.GetEmeContactResponse;
import com.quadaren.mobiledriver.model.ModelHistory.HistoryResponse;
import com.quadaren.mobiledriver.model.ModelLogin.Login;
import com.quadaren.mobiledriver.model.ModelLogout.Logout;
import com.quadaren.mobiledriver.model.ModelPreText.PreTextResponse;
import com.quadaren.mobiledriver.model.ModelPrivacyPolicy.PrivacyPolicy;
import com.quadaren.mobiledriver.model.ModelRegister.SuccessResponse;
import com.quadaren.mobiledriver.model.ModelStatus.ChangeStatus;
import com.quadaren.mobiledriver.model.ModelUpdateLocation.UpdateLocation;
import com.quadaren.mobiledriver.model.ModelWanted.WantedModel;
import com.quadaren.mobiledriver.model.PlacesLocationResponseNew.PlacesLocation;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The Retrofit 1 paths start with a slash and are appended to the endpoint, the one
 * ServiceGenerator gives its adapters from RetrofitClient.backendUrl(). The retrofit2 paths
 * registerDriver and place/autocomplete/json have no leading slash, so retrofit2 resolves them
 * against the path of its base URL. In register, each map key becomes a multipart part name with
 * its RequestBody as the content. In getplacesLocationList, each argument becomes the query
 * parameter named in its Query annotation, and retrofit2 leaves out a parameter whose argument is
 * null.
 */
public interface RestClient {
/**
 * METHOD FOR Check Login
 * */
@FormUrlEncoded
@POST("/login")
public void checkLogin(@FieldMap Map<String,String> map,
                       Callback<Login> response);
	
	/**
	 * METHOD FOR Register New User
	 * */
	@Multipart
	@retrofit2.http.POST("registerDriver")
	public Call<SuccessResponse> register(@PartMap Map<String, RequestBody> map);
	
	/**
	 * METHOD FOR Update Driver Location
	 * */
	@FormUrlEncoded
	@POST("/update_taxi_location")
	public void updateDriverLocation(@FieldMap Map<String,String> map,
			Callback<UpdateLocation> response);
	
	/**
	 * METHOD FOR Set DriverStatus
	 * */
	@FormUrlEncoded
	@POST("/set_job_status")
	public void setJobStatus(@FieldMap Map<String,String> map,
			Callback<ChangeStatus> response);
	
	/**
	 * METHOD FOR driver_data
	 * */
	@FormUrlEncoded
	@POST("/driver_data")
	public void getDriverProfile(@FieldMap Map<String,String> map,
			Callback<GetDriverProfileResponse> response);
	
	/**
	 * METHOD FOR emergency_contact_list
	 * */
	@FormUrlEncoded
	@POST("/emergency_contact_list")
	public void getEmeContact(@FieldMap Map<String,String> map,
			Callback<GetEmeContactResponse> response);
	
	/**
	 * METHOD FOR add_emergency_contact
	 * */
	@FormUrlEncoded
	@POST("/add_emergency_contact")
	public void addContact(@FieldMap Map<String,String> map,
			Callback<SuccessResponse> callback);

	/**
	 * METHOD FOR Driver Log Out
	 * */
	@FormUrlEncoded
	@POST("/logout")
	public void getLogout(@FieldMap Map<String,String> map,
			Callback<Logout> response);
	
	
	/**
	 * METHOD FOR booking_cancellation_reason
	 * */
	@FormUrlEncoded
	@POST("/booking_cancellation_reason")
	public void getBookingCancelReason(@FieldMap Map<String,String> map,
			Callback<GetReason> response);
	
	
	
	/**
	 * METHOD FOR Drive Break
	 * */
	@FormUrlEncoded
	@POST("/break_time")
	public void setDriverOnBreak(@FieldMap Map<String,String> map,
			Callback<DriverOnBreak> response);
	
	/**
	 * METHOD FOR policy_response
	 * */
	@FormUrlEncoded
	@POST("/policy_response")
	public void setPrivacyPolicyResponse(@FieldMap Map<String,String> map,
			Callback<PrivacyPolicy> response);
	
	
	/**
	 * METHOD FOR job_history
	 * */
	@FormUrlEncoded
	@POST("/job_history")
	public void driverJobHistory(@FieldMap Map<String,String> map,
			Callback<DriverOnBreak> response);
	
	
	/**
	 * METHOD FOR can't_find_location
	 * */
	@FormUrlEncoded
	@POST("/cant_find_location")
	public void driverCantFindLocation(@FieldMap Map<String,String> map,
			Callback<CantLocation> response);
	
	
	/**
	 * METHOD FOR booking_history
	 * */
	@FormUrlEncoded
	@POST("/booking_history")
	public void getHistory(@FieldMap Map<String,String> map,
			Callback<HistoryResponse> response);

	
	
	/**
	 * METHOD FOR submit_ride_report
	 * */
	@FormUrlEncoded
	@POST("/submit_ride_report")
	public void submitRideReport(@FieldMap Map<String,String> map,
			Callback<DriverOnBreak> response);
	
	
	/**
	 * METHOD FOR forgot_password
	 * */
	@FormUrlEncoded
	@POST("/forgot_password")
	public void forgotPassword(@FieldMap Map<String,String> map,
			Callback<SuccessResponse> response);
	
	
	/**
	 * METHOD FOR get_wanted
	 * */
	@FormUrlEncoded
	@POST("/get_wanted")
	public void getWantedUserList(@FieldMap Map<String,String> map,
			Callback<WantedModel> response);



	/**
	 * METHOD FOR broadcast history list
	 * */
	@FormUrlEncoded
	@POST("/getBroadcastMessageHistory")
	public void getBroadcastMessageHistory(@FieldMap Map<String,String> map,
								Callback<BroadcastMsg> response);

	/**
	 * METHOD FOR dispatch  list
	 * */
	@FormUrlEncoded
	@POST("/driverMessageHistory")
	public void getDriverMessageHistory(@FieldMap Map<String,String> map,
						Callback<DispatchMsg> response);


	/**
	 * METHOD FOR messagePretextList
	 * */
	@FormUrlEncoded
	@POST("/pretextlist")
	public void messagePretextList(@FieldMap Map<String,String> map,
											Callback<PreTextResponse> response);

	/**
	 * METHOD FOR sendMessageNotification
	 * */
	@FormUrlEncoded
	@POST("/send_message_notification")
	public void sendMessageNotification(@FieldMap Map<String,String> map,
											Callback<DriverOnBreak> response);


	/**
	 * The relative path and the key parameter point at the places autocomplete web service, not
	 * the driver backend.
	 */
	@GET("place/autocomplete/json")
	Call<PlacesLocation> getplacesLocationList(
			@Query("input") String input,
			@Query("radius") String radius,
			@Query("key") String key,
			@Query("language") String language);


}
