/*
 * Lets the user narrow a grievance list by date range, status, division and nature, then returns
 * the edited request to the caller as the activity result. The incoming GrievanceListRequest sets
 * the date fields and the ticks in three check lists, which are built from the commonData JSON
 * cached in prefs. Tapping a criterion switches the pane between the date view and one check list.
 * Apply copies the dates and ticked ids back into the same request before finishing. Clear resets
 * everything and then runs Apply, so it also returns a result and closes the screen.
 */
package com.solsavan.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CheckListAdapter
import app.adapter.FilterAdapter
import app.base.BaseActivity
import app.complaint.model.CommonResponse
import app.complaint.model.StatusListData
import app.listeners.EndDateSetListener
import app.listeners.StartDateSetListener
import com.google.gson.Gson
import com.nic.moc.R
import com.solsavan.models.FilterListData
import com.solsavan.requestmodel.GrievanceListRequest
import java.util.Calendar

class FilterActivity : BaseActivity(), View.OnClickListener, FilterAdapter.OnFilterClickListener {

    /**
     * Within this class the calendars only set the year, month and day each date picker opens on.
     */
    @JvmField var startDate: Calendar = Calendar.getInstance()
    @JvmField var endDate: Calendar = Calendar.getInstance()
    /**
     * filterStartDate and filterEndDate are the display text shown in the two date views and sent
     * back as extras. fromDate and toDate are the values Apply writes into the request.
     */
    @JvmField var filterStartDate = ""
    @JvmField var filterEndDate = ""
    @JvmField var fromDate = ""
    @JvmField var toDate = ""

    private var listRequest = GrievanceListRequest()
    private val criteria = ArrayList<FilterListData>()
    /**
     * Index 0 holds statuses, 1 divisions and 2 natures. This order must match criteria positions
     * 1 to 3 and the fixed indices used by Apply.
     */
    private val checkLists = ArrayList<ArrayList<StatusListData>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)
        setupToolbar(getString(R.string.filter_title))
        setupBackNavigation(true)

        listRequest = intent.getParcelableExtra("grievanceListRequest") ?: listRequest
        filterStartDate = intent.getStringExtra("filterStartDate") ?: ""
        filterEndDate = intent.getStringExtra("filterEndDate") ?: ""
        fromDate = listRequest.startDate
        toDate = listRequest.endDate
        findViewById<TextView>(R.id.tvDateFrom).text = filterStartDate
        findViewById<TextView>(R.id.tvDateTo).text = filterEndDate

        val commonData = Gson().fromJson(prefs!!.getString("commonData", ""), CommonResponse::class.java).commonData
        // A row starts ticked when its id is one of the request's comma-separated ids; for
        // example, status "2,5" ticks the items with ids 2 and 5.
        checkLists.add(ArrayList(commonData.statusList.map { StatusListData(it.id, it.name, listRequest.status.split(",").contains(it.id)) }))
        checkLists.add(ArrayList(commonData.divisionDataList.map { StatusListData(it.divisionId, it.title, listRequest.division.split(",").contains(it.divisionId)) }))
        checkLists.add(ArrayList(commonData.natureOfComplainList.map { StatusListData(it.natureId, it.title, listRequest.nature.split(",").contains(it.natureId)) }))
        // Criteria position 0 is the date view; positions 1 to 3 map to checkLists[position - 1].
        listOf(R.string.filter_date, R.string.filter_status, R.string.filter_division, R.string.filter_nature)
            .forEachIndexed { index, titleRes -> criteria.add(FilterListData(index.toString(), getString(titleRes))) }
        findViewById<RecyclerView>(R.id.rvFilter).adapter = FilterAdapter(criteria, this, this)

        findViewById<View>(R.id.tvDateFrom).setOnClickListener(this)
        findViewById<View>(R.id.tvDateTo).setOnClickListener(this)
        findViewById<View>(R.id.btnApply).setOnClickListener(this)
        findViewById<View>(R.id.btnClear).setOnClickListener(this)
    }

    override fun onItemClick(view: View, position: Int) {
        findViewById<View>(R.id.llDateView).visibility = if (position == 0) View.VISIBLE else View.GONE
        val rvFilterList = findViewById<RecyclerView>(R.id.rvFilterList)
        rvFilterList.visibility = if (position == 0) View.GONE else View.VISIBLE
        // A new CheckListAdapter is built on each tap, but over the same StatusListData objects,
        // so ticks survive switching between criteria.
        if (position > 0) rvFilterList.adapter = CheckListAdapter(checkLists[position - 1], this)
    }

    /**
     * Joins the ticked ids back into the request's comma form; for example, ticked ids 2 and 5
     * give "2,5".
     */
    private fun selectedIds(list: ArrayList<StatusListData>) = list.filter { it.isChecked }.joinToString(",") { it.id }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvDateFrom -> DatePickerDialog(this, StartDateSetListener(this), startDate.get(Calendar.YEAR),
                startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH)).show()
            R.id.tvDateTo -> DatePickerDialog(this, EndDateSetListener(this), endDate.get(Calendar.YEAR),
                endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH)).show()
            R.id.btnClear -> {
                fromDate = ""; toDate = ""; filterStartDate = ""; filterEndDate = ""
                checkLists.forEach { list -> list.forEach { it.isChecked = false } }
                // Clearing falls through to Apply, so the emptied filter is written into the
                // request and returned at once.
                onClick(findViewById(R.id.btnApply))
            }
            R.id.btnApply -> {
                listRequest.startDate = fromDate
                listRequest.endDate = toDate
                listRequest.status = selectedIds(checkLists[0])
                listRequest.division = selectedIds(checkLists[1])
                listRequest.nature = selectedIds(checkLists[2])
                setResult(Activity.RESULT_OK, Intent().putExtra("grievanceListRequest", listRequest)
                    .putExtra("filterStartDate", filterStartDate).putExtra("filterEndDate", filterEndDate))
                finish()
            }
        }
    }

}
