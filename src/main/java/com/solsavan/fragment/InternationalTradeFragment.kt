/*
 * Lists international trade entries read from web content that is cached as JSON in shared
 * preferences, with no network call. Gson parses that JSON into WebContentResponse, and its
 * internationalTrade list backs both the RecyclerView adapter and onItemClick. The adapter reports
 * row taps back through onItemClick. A tapped row either asks for confirmation and then opens its
 * URL outside the app, or opens it in WebViewActivity.
 */
package com.solsavan.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.InternationalTradeAdapter
import app.listener.ItemClickListener
import app.listener.ViewClickListener
import app.model.InternationalTradeData
import app.model.WebContentResponse
import app.util.DialogFactory
import app.util.PrefManager
import com.google.gson.Gson
import com.solsavan.activity.WebViewActivity
import com.solsavan.base.BaseFragment
import com.nic.moc.R

class InternationalTradeFragment : BaseFragment(), ItemClickListener {

    private var preferences: SharedPreferences? = null
    /**
     * Holds the list shown by the adapter; onItemClick indexes into it by position, so both must
     * keep the same order.
     */
    private var items: ArrayList<InternationalTradeData>? = null
    private val logTag = InternationalTradeFragment::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        preferences = context?.let { PrefManager.getInstance(it)?.getPrefs() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_international_trade, container, false)

        val gson = Gson()
        // Requires "web_content" to hold a stored WebContentResponse JSON; response.result is read
        // without a null check.
        val response = gson.fromJson(preferences!!.getString("web_content", ""), WebContentResponse::class.java)
        items = response.result.internationalTrade

        // The size is read with !!, so a null list throws. An empty list leaves the RecyclerView
        // without an adapter, so it shows nothing.
        if (items?.size!! > 0) {

            rootView.findViewById<RecyclerView>(R.id.rvInternational).setHasFixedSize(true)
            rootView.findViewById<RecyclerView>(R.id.rvInternational).layoutManager = LinearLayoutManager(requireContext())
            // Passing this as the listener routes row taps back to onItemClick with the adapter
            // position.
            rootView.findViewById<RecyclerView>(R.id.rvInternational).adapter = InternationalTradeAdapter(items!!, requireContext(),this)

        }

        return rootView
    }

    override fun onItemClick(view: View, position: Int) {
        when (view.id) {
            R.id.rlMenuList -> {
                // External links are confirmed first and then opened outside the app
                if (items!![position].isExternalClick == "1"){
                    // Rows whose isExternalClick equals "1" show their isExternalMessage with Ok
                    // and Cancel buttons before leaving the app.
                    DialogFactory.showAlertDialog(requireContext(),"", items!![position].isExternalMessage,false, "Ok", "Cancel",object:ViewClickListener{
                        override fun onClick(view: View) {
                            // The URL is handed to whichever app handles ACTION_VIEW for it.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(items!![position].internationalTradeUrl))
                            startActivity(intent)
                        }

                    }, object:ViewClickListener{
                        // The second listener takes no action, so cancelling leaves the user on
                        // this screen.
                        override fun onClick(view: View) {
                        }
                    }

                    )
                }else{
                    // Any other isExternalClick value opens the URL inside the app, passing the
                    // row's title and a webDownload flag of true.
                    val intent = Intent(requireContext(), WebViewActivity::class.java)
                    intent.putExtra("webURL", items!![position].internationalTradeUrl)
                    intent.putExtra("webTitle", items!![position].title)
                    intent.putExtra("webDownload", true)
                    startActivity(intent)
                    // The slide transition is applied after startActivity; activity!! throws if
                    // the fragment is detached.
                    activity!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }



            }

        }

    }
}
