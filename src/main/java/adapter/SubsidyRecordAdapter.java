/*
 * Binds SubsidyRecord items from the records list to R.layout.item_subsidy_record rows in a
 * RecyclerView, showing name, level, amount and both times. The list is a raw ArrayList that
 * callers fill or replace, so each element must be a SubsidyRecord or binding throws
 * ClassCastException. Callers also have to notify the adapter after changing the list.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnezo.shoujisg.R;

import java.util.ArrayList;
import java.util.Locale;

import model.SubsidyRecord;

/** Subsidy records that the team's withdrawals gave the user. */
public class SubsidyRecordAdapter extends RecyclerView.Adapter<SubsidyRecordAdapter.ViewHolder> {
    /**
     * A null list shows as zero rows, since getItemCount checks for null.
     */
    public ArrayList records = new ArrayList();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subsidy_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SubsidyRecord record = (SubsidyRecord) records.get(position);
        holder.userName.setText(record.userName);
        holder.userLevel.setText(record.userLevel);
        // The amount gets a plus sign and two decimals in the default locale; for example, 3.5
        // becomes "+3.50 元".
        holder.amount.setText(String.format(Locale.getDefault(), "+%.2f 元", record.amount));
        // Both times are shown as stored, after fixed labels, without any formatting.
        holder.withdrawTime.setText("提现时间：" + record.withdrawTime);
        holder.subsidyTime.setText("补贴时间：" + record.subsidyTime);
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView userName;
        public final TextView userLevel;
        public final TextView amount;
        public final TextView withdrawTime;
        public final TextView subsidyTime;

        public ViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.tv_user_name);
            userLevel = itemView.findViewById(R.id.tv_user_level);
            amount = itemView.findViewById(R.id.tv_amount);
            withdrawTime = itemView.findViewById(R.id.tv_withdraw_time);
            subsidyTime = itemView.findViewById(R.id.tv_subsidy_time);
        }
    }
}
