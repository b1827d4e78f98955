/*
 * Lets the user choose reminder times for a schedule from a fixed list in the schedule_remind
 * string array. Labels passed in under the REMIND_SCHEDULE extra start checked. Tapping a row
 * toggles it, and the no-remind option excludes all others. On back, the checked labels are
 * returned under the same extra with result code RESULT_REFRESH_BACK_REMIND_SCHEDULE.
 */
package com.ralnebex.lovestar.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.utils.recycler.CommonViewHolder;

import java.util.ArrayList;

public class RemindCalendarActivity extends ShanLiaoActivityWithBack {

    /**
     * Result code handed to setResult on back, used in place of RESULT_OK.
     */
    public static final int RESULT_REFRESH_BACK_REMIND_SCHEDULE = 18;

    public RecyclerView recyclerView;
    /**
     * One entry per label of the string array, in array order; the adapter reads it for rows, its
     * click handlers change the check flags, and onBackPressed collects them.
     */
    public ArrayList<RemindObject> remindData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_schedule);
        recyclerView = findViewById(R.id.recyclerViewRemind);
        // Must run before the adapter is set, since the adapter reads remindData for its item
        // count.
        getIntentValue();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new RemindScheduleAdapter());
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.remind);
    }

    /**
     * Builds every option unchecked, then checks each label from the extra. Matching uses
     * RemindObject.equals, which compares only the label, so the true in the probe object has no
     * effect. Every passed label must appear in the array, otherwise indexOf returns -1 and get
     * throws.
     */
    private void getIntentValue() {
        String[] strRemind = getResources().getStringArray(R.array.schedule_remind);
        ArrayList<String> strListScheduleRemind = getIntent().getStringArrayListExtra("REMIND_SCHEDULE");
        remindData = new ArrayList<>();
        for (String aStrRemind : strRemind) {
            remindData.add(new RemindObject(aStrRemind, false));
        }
        //selected
        if (strListScheduleRemind != null && strListScheduleRemind.size() > 0) {
            for (int i = 0; i < strListScheduleRemind.size(); i++) {
                int index = remindData.indexOf(new RemindObject(strListScheduleRemind.get(i), true));
                remindData.get(index).isCheck = true;
            }
        }
    }

    private class RemindScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Drawable drawable;

        public RemindScheduleAdapter() {
            // One check-mark drawable is loaded and shared by every row; setBounds is needed
            // because setCompoundDrawables draws with the drawable's own bounds, unlike the
            // intrinsic-bounds variant.
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_remind_choose);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return CommonViewHolder.createViewHolder((Activity) getContext(), parent, R.layout.item_remind_schedule, 0);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof CommonViewHolder)) {
                return;
            }
            RemindObject remindObject = remindData.get(position);
            TextView tvRemindTime = (TextView) ((CommonViewHolder) holder).getView(R.id.tvRemindTime);
            tvRemindTime.setText(remindObject.contentRemind);
            setCheck(remindObject.isCheck, tvRemindTime);
            // The listener flips the captured item's flag and redraws this row at once;
            // handlerNoRemindType then rebinds the whole list only when other rows changed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    remindObject.isCheck = !remindObject.isCheck;
                    setCheck(remindObject.isCheck, tvRemindTime);
                    handlerNoRemindType(remindObject);
                }
            });
        }

        /**
         * Keeps the no-remind option exclusive. Tapping it clears every other row, whether it
         * became checked or unchecked. Tapping any other row clears the entry at index 0, which
         * relies on the no-remind label being first in the array.
         */
        private void handlerNoRemindType(RemindObject remindObject) {
            //点击的是不提醒日程
            if (remindObject.contentRemind.equals(getString(R.string.remind_type_no_remind_schedule))) {
                for (RemindObject remindObjectFor : remindData) {
                    if(!remindObjectFor.contentRemind.equals(getString(R.string.remind_type_no_remind_schedule))) {
                        remindObjectFor.isCheck = false;
                    }
                }
                notifyDataSetChanged();
            } else {
                if(remindData.get(0).isCheck) {
                    remindData.get(0).isCheck = false;
                    notifyDataSetChanged();
                }
            }
        }

        private void setCheck(boolean isCheck, TextView textView) {
            if (isCheck) {
                textView.setCompoundDrawables(null, null, drawable, null);
            } else {
                textView.setCompoundDrawables(null, null, null, null);
            }
        }

        @Override
        public int getItemCount() {
            return remindData.size();
        }
    }

    @Override
    public void onBackPressed() {
        // Collects checked labels in array order, not click order; an empty list is returned when
        // nothing is checked.
        Intent remindScheduleIntent = new Intent(getContext(), AddCalendarActivity.class);
        ArrayList<String> listScheduleRemind = new ArrayList<>();
        for (RemindObject obj : remindData) {
            if (obj.isCheck) {
                listScheduleRemind.add(obj.contentRemind);
            }
        }
        remindScheduleIntent.putStringArrayListExtra("REMIND_SCHEDULE", listScheduleRemind);
        setResult(RESULT_REFRESH_BACK_REMIND_SCHEDULE, remindScheduleIntent);
        finish();
    }

    private class RemindObject {

        String contentRemind;

        boolean isCheck;

        public RemindObject(String contentRemind, boolean isCheck) {
            this.contentRemind = contentRemind;
            this.isCheck = isCheck;
        }

        /**
         * Equality is by label only, so objects with the same text but different check state are
         * equal; anything that is not a RemindObject falls back to identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RemindObject) {
                return ((RemindObject) obj).contentRemind.equals(contentRemind);
            }
            return super.equals(obj);
        }
    }
}
