/*
 * Handles the common-data response in four steps: it clears the loading flag, reparses the body as
 * CommonResponse, caches the JSON when the status is "200", and publishes the result to
 * CommonRepository.
 */
package app.repository

import android.content.Context
import android.util.Log
import app.complaint.model.CommonResponse
import com.solsavan.network.ServiceGenerator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommonDataCallback(private val repository: CommonRepository, private val context: Context) : Callback<Any> {

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        repository.dismissProgress()
        // The body is typed Any, so it is written back to JSON and then read as CommonResponse; a
        // parse error gives null.
        val json = ServiceGenerator.gson.toJson(response.body())
        val data = try { ServiceGenerator.gson.fromJson(json, CommonResponse::class.java) } catch (e: Exception) { null }
        // If prefs is unset the save is skipped; commonData is updated either way, even with null.
        if (data?.status == "200") repository.prefs?.edit()?.putString("commonData", json)?.apply()
        repository.commonData.value = data
    }

    /**
     * A failure only clears the flag and logs the error, so commonData keeps its last value.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        repository.dismissProgress()
        Log.e("CommonDataCallback", t.toString())
    }
}
