/*
 * Bottom sheet listing one division's submenu. A tapped entry either opens its URL in another app
 * after a confirmation dialog, or opens it in WebViewActivity with webDownload set to true. The
 * division travels in the fragment arguments and is read lazily on first use.
 */
package com.solsavan.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SubDivisionAdapter
import app.listener.ItemClickListener
import app.listener.ViewClickListener
import app.model.DivisionMenuData
import app.util.DialogFactory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nic.moc.R
import com.solsavan.activity.WebViewActivity

class BottomSheetFragment() : BottomSheetDialogFragment(), ItemClickListener {
    // kept in the arguments, so that the sheet shows the same division when Android recreates it
    constructor(division: DivisionMenuData) : this() {
        arguments = Bundle().apply { putParcelable("division", division) }
    }

    /**
     * Read on first access. requireArguments throws if the sheet was built with the no-argument
     * constructor and never given arguments.
     */
    private val division: DivisionMenuData by lazy { requireArguments().getParcelable<DivisionMenuData>("division")!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false)
        view.findViewById<TextView>(R.id.tvSheetTitle).text = division.title
        view.findViewById<RecyclerView>(R.id.rvSheetDivision).adapter = SubDivisionAdapter(requireContext(), division.submenu, this)
        return view
    }

    override fun onItemClick(view: View, position: Int) {
        val item = division.submenu[position]
        // External links need the user's Ok first. The item's isExternalMessage is the dialog
        // text, and Ok starts an ACTION_VIEW intent on the item's URL.
        if (item.isExternalClick == 1) {
            DialogFactory.showAlertDialog(requireContext(), "", item.isExternalMessage, false, "Ok", "Cancel",
                ViewClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url))) }, EmptyClickListener())
            return
        }
        val intent = Intent(requireContext(), WebViewActivity::class.java)
        intent.putExtra("webURL", item.url)
        intent.putExtra("webTitle", item.title)
        intent.putExtra("webDownload", true)
        startActivity(intent)
    }
}
