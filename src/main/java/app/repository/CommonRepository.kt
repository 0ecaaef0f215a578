/*
 * Process-wide holder for the common-data LiveData and a loading flag, which CommonDataCallback
 * fills; prefs must be set before responses can be cached.
 */
package app.repository

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import app.complaint.model.CommonResponse

class CommonRepository private constructor() {
    @JvmField val commonData = MutableLiveData<CommonResponse?>()
    @JvmField val loading = MutableLiveData<Boolean>()
    var prefs: SharedPreferences? = null

    /**
     * postValue lets these be called from any thread; observers receive the value on the main
     * thread.
     */
    fun showProgress() = loading.postValue(true)

    fun dismissProgress() = loading.postValue(false)

    companion object {
        private var instance: CommonRepository? = null

        fun getInstance(): CommonRepository? {
            if (instance == null) instance = CommonRepository()
            return instance
        }
    }
}
