/*
 * Handles a language choice from the menu spinner. A title that differs from the saved "language"
 * preference (default "English") is saved, applied as the locale, and used to reload common data
 * without a loader. After one second the tab activity is then restarted. Choosing the saved
 * language only closes the menu.
 */
package app.menu

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.ViewModelProvider
import app.cache.CommonDataViewModel
import app.util.AppLogger
import app.util.Utils
import com.solsavan.activity.BottomTabActivity
import com.solsavan.fragment.MenuFragment

class MenuLanguageSelectListener(private val menuFragment: MenuFragment, private val languageTitles: ArrayList<String>) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        menuFragment.showLoader()

        AppLogger.log(menuFragment.logTag, "onItemSelected=> " + languageTitles[position])

        if (menuFragment.preferences!!.getString("language", "English") != languageTitles[position]) {
            menuFragment.preferences!!.edit().putString("language", languageTitles[position]).apply()
            Utils.setAppLocale(menuFragment.requireContext(), languageTitles[position])

            // Scoping to the activity shares one view model with any other user of that activity
            // as owner.
            val viewModel: CommonDataViewModel = ViewModelProvider(menuFragment.requireActivity())[CommonDataViewModel::class.java]
            viewModel.initRepository()
            viewModel.loadCommonData(menuFragment.requireContext(), false)

            // The relaunched BottomTabActivity reads the saved language in onCreate to choose
            // Hindi or default endpoints.
            Handler().postDelayed({
                menuFragment.hideLoader()
                (menuFragment.activity as BottomTabActivity).finish()
                (menuFragment.activity as BottomTabActivity).startActivity(Intent(menuFragment.context, BottomTabActivity::class.java))
            }, 1000L)
        } else {
            menuFragment.closeMenu()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("Not yet implemented")
    }
}
