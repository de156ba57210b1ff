/*
 * Binds IncomeRecord items from the items list to R.layout.item_income_record rows showing
 * platform, coins and time. Each element must be an IncomeRecord, since binding casts it, and a
 * null list shows no rows.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.IncomeRecord;

import com.elnezo.shoujisg.R;

import java.util.ArrayList;
import java.util.Locale;

/** Income records (ad rewards) list. */
public class IncomeRecordAdapter extends RecyclerView.Adapter<IncomeRecordAdapter.ViewHolder> {
    public ArrayList items = new ArrayList();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IncomeRecord record = (IncomeRecord) items.get(position);
        holder.platform.setText(record.platform);
        // Coins are rounded to a whole number and get a plus sign; for example, 12.6 shows as "+13
        // 金币".
        holder.coins.setText(String.format(Locale.getDefault(), "+%.0f 金币", record.coins));
        // The time text is shown exactly as stored.
        holder.time.setText(record.time);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView platform;
        public final TextView coins;
        public final TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            platform = itemView.findViewById(R.id.tv_platform);
            coins = itemView.findViewById(R.id.tv_coins);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
