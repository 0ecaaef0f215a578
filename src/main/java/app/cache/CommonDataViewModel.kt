/*
 * Keeps a repository reference and its common-data live data, and starts an asynchronous fetch
 * whose callback receives that repository and the context. initRepository must run first, because
 * loadCommonData does nothing while repository is null.
 */
package app.cache

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.complaint.model.CommonResponse
import app.repository.CommonDataCallback
import app.repository.CommonRepository
import app.util.PrefManager
import com.solsavan.network.ServiceGenerator

class CommonDataViewModel : ViewModel() {
    @JvmField var repository: CommonRepository? = null
    var commonData: MutableLiveData<CommonResponse?>? = null

    fun initRepository() {
        // The check on commonData means later calls keep the first repository and live data
        // instead of fetching the instance again.
        if (commonData == null) {
            repository = CommonRepository.getInstance()
            commonData = repository?.commonData
        }
    }

    fun loadCommonData(context: Context, showLoader: Boolean) {
        if (repository != null) {
            Log.e("StartTime of ", "config")
            // The repository gets the preference store before the request, so the callback can use
            // it.
            PrefManager.getInstance(context)?.let {
                repository!!.prefs = it.prefs
            }
            if (showLoader) {
                repository!!.showProgress()
            }
            // If building or enqueuing the call throws, the progress indicator is dismissed
            // whether or not showLoader asked for it.
            try {
                ServiceGenerator.getAPI(context, true)?.getCommonData()?.enqueue(CommonDataCallback(repository!!, context))
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                    repository!!.dismissProgress()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        }
    }

}
