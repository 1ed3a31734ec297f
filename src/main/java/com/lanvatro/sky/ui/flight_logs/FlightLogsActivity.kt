/*
 * Shows a list of mission logs and lets the user search them, or share, delete, upload or view a
 * summary of each one. The adapter gets this activity's handlers as its click callbacks. onCreate
 * binds the layout, then observes the view model's LiveData to refill the list, redraw it, or
 * switch the screen between title mode and search mode. While search mode is on, a text watcher
 * sends every edit to the view model's search, and leaving search mode removes that watcher.
 * Deleting asks for confirmation in a dialog before it calls the view model.
 */
package com.lanvatro.sky.ui.flight_logs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.lanvatro.sky.R
import com.lanvatro.sky.data.MissionLogs
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.databinding.ActivityFlightLogsBinding
import com.lanvatro.sky.helpers.hide
import com.lanvatro.sky.helpers.show
import com.lanvatro.sky.ui.base.BaseActivity
import com.lanvatro.sky.utils.IntentUtils
import com.lanvatro.sky.views.DeleteMissionDialog
import com.lanvatro.sky.views.SimpleTextDialog
import timber.log.Timber

class FlightLogsActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context){
            context.startActivity(Intent(context, FlightLogsActivity::class.java))
        }
    }

    lateinit var binding: ActivityFlightLogsBinding
    val viewModel: FlightsLogsViewModel by viewModels()
    /**
     * The callbacks are method references on this instance, so they are bound when the activity is
     * constructed, before onCreate runs.
     */
    val adapter: FlightLogsAdapter = FlightLogsAdapter().also {
        it.onShareButtonClick = ::onShareButtonClick
        it.onDeleteButtonClick = ::onDeleteButtonClick
        it.onUploadButtonClick = ::onUploadButtonClick
        it.onMissionClick = ::onMissionClick
    }
    /**
     * Holds the watcher added on entering search mode so that the same instance can be removed on
     * leaving it.
     */
    private var textWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_flight_logs)
        binding.flightsLogsActivity = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.recyclerView.adapter = adapter

        viewModel.missionsLogsLiveData.observe(this){
            adapter.submitList(it)
            Timber.d(it.toString())
        }

        // A null search result leaves the list that is already shown untouched.
        viewModel.searchResultsLiveData.observe(this){
            if(it != null)
                adapter.submitList(it)
        }

        // Redraws every row of the current list without submitting a new one.
        viewModel.refreshMissionsLogsAdapter.observe(this){
            adapter.notifyDataSetChanged()
        }

        viewModel.enableDisableSearchMode.observe(this){
            val searchEnabled = it

            if(searchEnabled) {
                binding.closeSearchButton.show()
                binding.searchButton.hide()
                binding.searchEditText.show()
                binding.screenTitleTextView.hide()
                // The text is cleared before the watcher is attached, so clearing it does not
                // start a search.
                binding.searchEditText.setText("")
                binding.searchEditText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                        viewModel.search(charSequence.toString())
                    }

                    override fun afterTextChanged(editable: Editable?) {}
                }.also { textWatcher = it })
            }
            else{
                binding.searchEditText.removeTextChangedListener(textWatcher)
                binding.closeSearchButton.hide()
                binding.searchButton.show()
                binding.screenTitleTextView.show()
                // INVISIBLE keeps the field's layout space while it is not shown.
                binding.searchEditText.visibility = View.INVISIBLE
            }
        }

        binding .searchEditText. hint = translate("search_hint")
    }


    private fun onShareButtonClick(logs: MissionLogs){
        Timber.d("onShareButtonClick")
        IntentUtils.shareFiles(this, logs.logsFiles)
    }

    private fun onDeleteButtonClick(logs: MissionLogs){
        val deleteMissionDialog = DeleteMissionDialog(this)
        // The view model deletes the logs only when the user confirms in the dialog.
        deleteMissionDialog.onDeleteClickListener = {
            viewModel.deleteMissionLogs(logs)
        }
        deleteMissionDialog.show()
    }

    private fun onUploadButtonClick(logs: MissionLogs){
        viewModel.onUploadMissionClick(logs)
    }

    private fun onMissionClick(missionLogs: MissionLogs){
        val mission = missionLogs.mission
        // Builds the summary text by having the mission append to a fresh StringBuilder.
        val missionSummery = mission.summery(StringBuilder()).toString()

        Timber.d("onMissionClick(mission: $mission)")
        Timber.d("missionSummery= $missionSummery")

        val dialog = SimpleTextDialog(this)
        dialog.title = translate("mission_summary")
        dialog.message = missionSummery
        // Back presses and touches outside the dialog do not dismiss it.
        dialog.setCancelable(false)
        dialog.onCloseClickListener = {view -> view.animateAndDissmess() }
        dialog.show()
    }


}
