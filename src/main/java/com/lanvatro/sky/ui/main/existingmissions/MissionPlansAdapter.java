/*
 * Shows saved missions in a RecyclerView, one row per MissionWithLogs, with the mission name, an
 * icon for its pattern and a set of action buttons. setPlans replaces the whole list and asks for
 * a full rebind. onCreateViewHolder inflates each row through the holder's static factory, and
 * onBindViewHolder passes the item and the current listener to bind. bind picks which of the edit
 * and resume buttons to show from the mission's logs, then sends each button tap to
 * PlanItemClickListener. The listener may be unset, so every tap checks it for null, and each row
 * keeps the listener value it had when it was last bound.
 */
package com.lanvatro.sky.ui.main.existingmissions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatro.sky.R;
import com.lanvatro.sky.data.MissionLogs;
import com.lanvatro.sky.data.model.missions.Mission;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MissionPlansAdapter extends RecyclerView.Adapter<MissionPlansAdapter.SavedMissionPlanViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setPlans is called.
     */
    private List<MissionWithLogs> plans = new ArrayList<>();
    private PlanItemClickListener planItemClickListener;

    /**
     * The caller's list is kept as it is, so any later change to it shows only after another
     * notify call. A null list throws in the log line before anything is assigned.
     */
    public void setPlans(List<MissionWithLogs> list) {
        Timber.d("setPlans list.size=%s", list.size());
        plans = list;
        notifyDataSetChanged();
    }

    public List<MissionWithLogs> getPlans() {
        return plans;
    }

    public void setClickListener(PlanItemClickListener planItemClickListener) {
        this.planItemClickListener = planItemClickListener;
    }

    @NonNull
    @Override
    public SavedMissionPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SavedMissionPlanViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull SavedMissionPlanViewHolder holder, int position) {
        // position indexes plans directly, so plans must stay in step with the last notify, or
        // this lookup can go out of range.
        MissionWithLogs currentPlan = plans.get(position);
        holder.bind(currentPlan, planItemClickListener);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public static class SavedMissionPlanViewHolder extends RecyclerView.ViewHolder {
        TextView planNameView;
        ImageView planIcon;
        FrameLayout deleteButton, editButton, duplicateButton, resumeButton;

        public static SavedMissionPlanViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mission_plan_list_iten, parent, false);
            return new SavedMissionPlanViewHolder(view);
        }

        public SavedMissionPlanViewHolder(View itemView) {
            super(itemView);

            planNameView = itemView.findViewById(R.id.mission_name);
            planIcon = itemView.findViewById(R.id.mission_type_icon);
            deleteButton = itemView.findViewById(R.id.deleteButton);
            editButton = itemView.findViewById(R.id.editButton);
            duplicateButton = itemView.findViewById(R.id.duplicateButton);
            resumeButton = itemView.findViewById(R.id.resumeButton);
        }

        public void bind(MissionWithLogs savedMissionPlan, PlanItemClickListener itemClickListener) {
            final Mission missionPlan = savedMissionPlan.getMission();
            Timber.d("onMessageEvent bind %s", missionPlan.getName());
            planNameView.setText(missionPlan.getName());
            planIcon.setImageResource(getPlanIconResource(missionPlan));
            // With no logs the row offers edit and hides resume. Once any log exists, edit is
            // hidden and resume depends on the last resume log.
            if (savedMissionPlan.getMissionLogs().isEmpty()) {
                editButton.setVisibility(View.VISIBLE);
                resumeButton.setVisibility(View.GONE);
            } else {
                MissionLogs lastResumeLogs = savedMissionPlan.getLastResumeLogs();
                // Resume is hidden only when the last resume log has taken at least the planned
                // number of pictures. With 40 planned, 40 taken hides it and 39 taken shows it. A
                // null last log also shows it.
                if (lastResumeLogs != null && lastResumeLogs.getMission().getPicturesTaken().size() >= missionPlan.getPicturesToTake()) {
                    resumeButton.setVisibility(View.GONE);
                } else {
                    resumeButton.setVisibility(View.VISIBLE);
                }
                editButton.setVisibility(View.GONE);
            }

            // Click handlers are set again on every bind, because a recycled row would otherwise
            // keep the callbacks of the mission it showed before. The lambdas capture this row's
            // missionPlan and savedMissionPlan.
            editButton.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onEditMissionButtonClick(missionPlan);
            });
            duplicateButton.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onDuplicateMissionButtonClick(missionPlan);
            });
            resumeButton.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onResumeMissionButtonClick(savedMissionPlan);
            });
            deleteButton.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onMissionDeleteClick(missionPlan);
            });
        }
    }

    /**
     * Any pattern not listed falls to the scouting icon. A null pattern throws a
     * NullPointerException in the enum switch.
     */
    private static int getPlanIconResource(Mission missionPlan) {

        switch (missionPlan.getPattern()) {
            case AOI_PATTERN:
                return R.drawable.aoi_icon;
            case MAPPING_PATTERN:
                return R.drawable.ic_pattern_mapping;
            case SCOUTING_PATTERN:
                return R.drawable.ic_pattern_scouting;
            case SQUARES_PATTERN:
                return R.drawable.ic_pattern_squares;
            case LINEAR_PATTERN:
                return R.drawable.ic_pattern_linear;
            case POI:
                return R.drawable.ic_pattern_poi;

            default:
                return  R.drawable.scouting_icon;
        }

    }

    /**
     * Edit, duplicate and delete get only the Mission, while resume gets the whole
     * MissionWithLogs, so its handler can reach the logs.
     */
    public interface PlanItemClickListener {
        void onEditMissionButtonClick(Mission mission);
        void onResumeMissionButtonClick(MissionWithLogs missionWithLogs);
        void onDuplicateMissionButtonClick(Mission mission);
        void onMissionDeleteClick(Mission mission);
    }
}
