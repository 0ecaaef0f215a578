/*
 * Carries feedback text, an integer rating and a user id as a Gson request body.
 */
package com.solsavan.requestmodel

import com.google.gson.annotations.SerializedName

data class AppFeedbackRequest(

	@field:SerializedName("feedback")
	var feedback: String = "",

	@field:SerializedName("rating")
	var rating: Int = 0,

	@field:SerializedName("userId")
	var userId: String = ""
)
