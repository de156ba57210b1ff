/*
 * Binds WithdrawRecord items to R.layout.item_withdraw_record rows. It turns the status string
 * into a label and a color, and shows the reason row only when a reason exists. Each element of
 * the raw records list must be a WithdrawRecord, and a null list shows no rows.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.WithdrawRecord;

import com.elnezo.shoujisg.R;

import java.util.ArrayList;
import java.util.Locale;

/** Withdraw records list; status "0" pending, "1" paid, "2" refused (with its reason). */
public class WithdrawRecordAdapter extends RecyclerView.Adapter<WithdrawRecordAdapter.ViewHolder> {
    public ArrayList records = new ArrayList();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WithdrawRecord record = (WithdrawRecord) records.get(position);
        // Two decimals in the default locale; for example, 10 becomes "10.00 元".
        holder.amount.setText(String.format(Locale.getDefault(), "%.2f 元", record.amount));
        holder.time.setText(record.createTime);
        int color;
        if ("1".equals(record.status)) {
            holder.status.setText("已到账");
            color = R.color.wallet_status_paid;
        } else if ("2".equals(record.status)) {
            holder.status.setText("已拒绝");
            color = R.color.wallet_status_refused;
        } else {
            holder.status.setText("审核中");
            color = R.color.wallet_status_pending;
        }
        // color holds a resource id, which ContextCompat resolves to a color value through the
        // row's context before it is set.
        holder.status.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), color));
        boolean hasReason = record.failReason != null && !record.failReason.isEmpty();
        // Visibility and text are both set on every bind because RecyclerView reuses holders; a
        // reused row would otherwise keep an earlier record's reason.
        holder.failReason.setVisibility(hasReason ? View.VISIBLE : View.GONE);
        holder.failReason.setText(hasReason ? "原因：" + record.failReason : "");
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView amount;
        public final TextView status;
        public final TextView time;
        public final TextView failReason;

        public ViewHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.tv_amount);
            status = itemView.findViewById(R.id.tv_status);
            time = itemView.findViewById(R.id.tv_time);
            failReason = itemView.findViewById(R.id.tv_fail_reason);
        }
    }
}
