/*
 * Builds the menu screen from the web_content JSON cached in preferences: two link lists, feedback
 * and grievance entries, and a language picker. Both link lists route taps through openPage, which
 * either confirms and hands an external URL to another app or opens the page in WebViewActivity.
 * preferences is filled in onCreate, which runs before onCreateView, so the view code can use it
 * once a context has been attached.
 */
package com.solsavan.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SubMenuAdapter
import app.adapter.MediaMenuAdapter
import app.listener.ItemClickListener
import app.listener.ViewClickListener
import app.menu.MenuLanguageSelectListener
import app.model.WebContentResponse
import app.util.DialogFactory
import app.util.PrefManager
import com.google.gson.Gson
import com.nic.moc.R
import com.solsavan.activity.BottomTabActivity
import com.solsavan.activity.WebContentActivity
import com.solsavan.activity.WebViewActivity
import com.solsavan.base.BaseFragment

class MenuFragment : BaseFragment() {

    var preferences: SharedPreferences? = null
    val logTag: String = MenuFragment::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = context?.let { PrefManager.getPrefs(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_menu, container, false)
        // Parsed again each time the view is created, so the menus follow whatever was last saved
        // under web_content.
        val result = Gson().fromJson(preferences!!.getString("web_content", ""), WebContentResponse::class.java).result
        view.findViewById<RecyclerView>(R.id.rvClickAllMenu).adapter = SubMenuAdapter(result.clickAllMenu, requireContext(), ItemClickListener { _, position ->
            val item = result.clickAllMenu[position]
            // clickAllMenu items carry isExternalClick as text and are compared with "1"; media
            // items below are compared with the number 1.
            openPage(item.pageUrl, item.title, item.isExternalClick == "1", item.isExternalMessage)
        })
        view.findViewById<RecyclerView>(R.id.rvMediaMenu).adapter = MediaMenuAdapter(result.mediaMenu, requireContext(), ItemClickListener { _, position ->
            val item = result.mediaMenu[position]
            openPage(item.pageUrl, item.title, item.isExternalClick == 1, item.isExternalMessage)
        })
        // The host must be a BottomTabActivity, because feedback is shown through its addFragment.
        view.findViewById<View>(R.id.tvMenuFeedback).setOnClickListener { (activity as BottomTabActivity).addFragment(FeedbackFragment()) }
        view.findViewById<View>(R.id.tvMenuGrievance).setOnClickListener { startActivity(Intent(requireContext(), WebContentActivity::class.java)) }

        val languageTitles = arrayListOf("English", "हिन्दी")
        val spinner = view.findViewById<Spinner>(R.id.spLanguage)
        spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, languageTitles)
        // indexOf gives -1 for a saved language that is not in the list; coerceAtLeast(0) then
        // selects English at position 0.
        spinner.setSelection(languageTitles.indexOf(preferences!!.getString("language", "English")).coerceAtLeast(0))
        spinner.onItemSelectedListener = MenuLanguageSelectListener(this, languageTitles)
        return view
    }

    /**
     * Uses the same branching as BottomSheetFragment item taps. External pages wait for the user's
     * Ok and then go to ACTION_VIEW; all other pages open in WebViewActivity with webDownload set
     * to true.
     */
    private fun openPage(url: String, title: String, external: Boolean, message: String) {
        if (external) {
            DialogFactory.showAlertDialog(requireContext(), "", message, false, "Ok", "Cancel",
                ViewClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }, EmptyClickListener())
            return
        }
        val intent = Intent(requireContext(), WebViewActivity::class.java)
        intent.putExtra("webURL", url)
        intent.putExtra("webTitle", title)
        intent.putExtra("webDownload", true)
        startActivity(intent)
    }

    /**
     * Only delegates to hideLoader.
     */
    fun closeMenu() = hideLoader()
}
