/*
 * Shows a list of trade statistics taken from the JSON that is cached in shared preferences under
 * "web_content" and parsed with Gson into WebContentResponse. onCreate must run before
 * onCreateView, because the view code reads the preferences set there. The parsed list is kept in
 * a field so that click callbacks from the adapter can look up an entry by its position. A "view
 * more" click on an entry does one of two things: it shows a confirmation dialog and then opens
 * the link outside the app, or it opens the link in WebViewActivity.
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

import com.google.gson.Gson

import com.solsavan.activity.WebViewActivity
import app.adapter.TradeStatisticsAdapter
import com.solsavan.base.BaseFragment
import app.listener.ItemClickListener
import app.listener.ViewClickListener
import app.model.TradeStaticData
import app.model.WebContentResponse
import app.util.DialogFactory
import app.util.PrefManager
import com.nic.moc.R

import kotlinx.android.synthetic.main.fragment_trade_statistics.view.*

class TradeStatisticsFragment : BaseFragment(), ItemClickListener {
    // Set in onCreate and only read in onCreateView. It is null if the fragment had no context
    // when it was created.
    private var preferences: SharedPreferences? = null
    // Filled in onCreateView from the cached response. The adapter shares this list, so an adapter
    // position indexes it directly.
    private var statistics: ArrayList<TradeStaticData>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = context?.let { PrefManager.getPrefs(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_trade_statistics, container, false)
        val tvTitle = view.tvTitle
        tvTitle.text = getString(R.string.title_trade_statistics)
        val webContentResponse = Gson().fromJson(preferences!!.getString("web_content", ""), WebContentResponse::class.java)
        statistics = webContentResponse.result.tradeStatics

        // The RecyclerView gets a layout manager and an adapter only when the list has entries.
        // With an empty list it stays unconfigured and shows nothing.
        if (statistics?.size!! > 0) {
            view.rvTradeStatistics.setHasFixedSize(true)
            view.rvTradeStatistics.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // This fragment is passed as the ItemClickListener, so row clicks come back to
            // onItemClick with the row's position.
            view.rvTradeStatistics.adapter = TradeStatisticsAdapter(statistics!!, requireContext(), this)
        }
        return view
    }

    override fun onItemClick(view: View, position: Int) {
        when (view.id) {
            R.id.llTSViewMore -> {
                // External items are confirmed first and then opened outside the app
                if (statistics!![position].externalClick == 1) {
                    DialogFactory.showAlertDialog(requireContext(), "",
                            statistics!![position].externalMessage, false, "Ok", "Cancel", object : ViewClickListener {
                        override fun onClick(view: View) {
                            // The link is read only when the positive button is clicked, not when
                            // the dialog is built.
                            val externalLink: String? = statistics!![position].externalLink
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(externalLink)
                            startActivity(intent)
                        }
                    }, EmptyClickListener())
                } else {
                    val intent = Intent(requireContext(), WebViewActivity::class.java)
                    intent.putExtra("webURL", statistics!![position].externalLink)
                    intent.putExtra("webTitle", statistics!![position].title)
                    intent.putExtra("webDownload", true)
                    startActivity(intent)
                    // This is called after startActivity, so the new screen slides in from the
                    // right while this one slides out to the left.
                    activity!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Passed as the dialog's second listener. Its onClick does nothing, so that button just closes
    // the dialog without further action.
    class EmptyClickListener : ViewClickListener {
        override fun onClick(view: View) {
        }
    }
}
