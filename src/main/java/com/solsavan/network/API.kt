/*
 * Declares the server endpoints as a Retrofit interface. ServiceGenerator turns it into a client
 * bound to a base URL, so each path here is relative to that URL. Every method returns an untyped
 * Call<Any>, which callers hand to ServiceGenerator.callAPI; that method turns the body back into
 * a JSON string for a ResultCallback. GET calls carry no body, and POST calls send their request
 * object as JSON through the Gson converter.
 */
package com.solsavan.network

import com.solsavan.requestmodel.*
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface API {
    @GET("api/getSslKey") fun getSslKey(): Call<Any>
    @GET("api/getCommonData") fun getCommonData(): Call<Any>
    @GET("api/getWebContentData") fun getWebContentData(): Call<Any>
    @GET("api/getHindiWebContentData") fun getHindiWebContentData(): Call<Any>
    @GET("api/getDivisionMenu") fun getDivisionMenu(): Call<Any>
    @GET("api/getHindiDivisionMenu") fun getHindiDivisionMenu(): Call<Any>
    @POST("api/getGeoData") fun getGeoData(@Body request: GeoDataRequest): Call<Any>
    @POST("api/generateOTP") fun generateOTP(@Body request: GenerateOTPRequest): Call<Any>
    @POST("api/verifyOTP") fun verifyOTP(@Body request: VerifyOTPRequest): Call<Any>
    @POST("api/trackGrievance") fun trackGrievance(@Body request: TrackGrievancRequest): Call<Any>
    /**
     * Submission and resubmission take a ready-built MultipartBody, so the caller assembles the
     * form fields and files itself.
     */
    @POST("api/addGrievance") fun addGrievanceWithImage(@Body body: MultipartBody): Call<Any>
    @POST("api/grievanceList") fun grievanceList(@Body request: GrievanceListRequest): Call<Any>
    @POST("api/grievanceListExport") fun grievanceListExport(@Body request: GrievanceListRequest): Call<Any>
    @POST("api/grievanceDetail") fun grievanceDetail(@Body request: GrievanceDetailRequest): Call<Any>
    @POST("api/grievancePDFExport") fun grievancePDFExport(@Body request: GrievanceListRequest): Call<Any>
    @POST("api/grievanceClose") fun grievanceClose(@Body request: GrievanceCloseRequest): Call<Any>
    @POST("api/grievanceResubmit") fun grievanceResubmit(@Body body: MultipartBody): Call<Any>
    @POST("api/notificationList") fun notificationList(@Body request: NotificationRequestList): Call<Any>
    @POST("api/notificationRead") fun notificationRead(@Body request: NotificationRequestRead): Call<Any>
    @POST("api/pushNotification") fun pushNotification(@Body request: PushNotificationRequest): Call<Any>
    @POST("api/logout") fun logout(@Body request: LogoutRequest): Call<Any>
    @POST("api/getFeedback") fun getFeedback(@Body request: LogoutRequest): Call<Any>
    @POST("api/appFeedback") fun appFeedback(@Body request: AppFeedbackRequest): Call<Any>
}
