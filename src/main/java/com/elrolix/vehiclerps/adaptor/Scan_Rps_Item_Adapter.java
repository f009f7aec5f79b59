/*
 * Lists RPS detail records in a RecyclerView, one scan_item_adapter row each, showing the RPS
 * number, vehicle number, departure date and branch name after a ': ' prefix. Tapping a row's card
 * opens Upload_RpsDetail_Activity and passes the record's fields as intent extras. The constructor
 * casts the context to Activity, so any other context fails there.
 */
package com.elrolix.vehiclerps.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.vehiclerps.R;
import com.elrolix.vehiclerps.Upload_RpsDetail_Activity;
import com.elrolix.vehiclerps.bean.Get_Rps_Detail_Bean;

import java.util.List;

public class Scan_Rps_Item_Adapter extends RecyclerView.Adapter<Scan_Rps_Item_Adapter.ScanItemHolder> {

    List<Get_Rps_Detail_Bean.OutputData> mData;
    private Activity activity;
    Context context;
    private TextView viewticket;

    public Scan_Rps_Item_Adapter(Context context, List<Get_Rps_Detail_Bean.OutputData> mData) {
        this.context = context;
        this.mData = mData;
        activity = (Activity) context;
    }

    @Override
    public ScanItemHolder onCreateViewHolder(ViewGroup holder, int viewType) {

        // The parent is given for layout params, while attachToRoot false leaves adding the row to
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.scan_item_adapter, holder, false);
        return new ScanItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ScanItemHolder holder, int position) {
        // String concatenation turns a null field into ': null' on screen.
        holder.txtrpsno.setText(": " + mData.get(position).getRpsno());
        holder.txtvhlno.setText(": " + mData.get(position).getVhlno());
        holder.txtdepdate.setText(": " + mData.get(position).getDepdate());
        holder.txtvhBrNm.setText(": " + mData.get(position).getBrName());
        final Get_Rps_Detail_Bean.OutputData item = mData.get(position);
        // Clicks are taken on the view found by R.id.cardView, not on itemView; the listener is
        // reset on each bind and captures this record, so a recycled holder opens its current
        // record.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eight extras are sent: depdate, make and vhlCapTonnage come only from this
                // adapter, while the other five keys match the manifest adapter.
                activity.startActivity(new Intent(context, Upload_RpsDetail_Activity.class)
                        .putExtra("rpsno", item.getRpsno()).putExtra("vhlno", item.getVhlno())
                        .putExtra("depdate", item.getDepdate()).putExtra("vhBrId", item.getBrid())
                        .putExtra("make", item.getMake()).putExtra("vhlCapTonnage", item.getVhl_cap_tonnage())
                        .putExtra("rpsId", item.getId()).putExtra("brName", item.getBrName()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ScanItemHolder extends RecyclerView.ViewHolder {
        private TextView txtrpsno, txtvhlno, txtdepdate,txtvhBrNm;
        private CardView cardView;
        private CheckBox checkBox;

        public ScanItemHolder(View itemView) {
            super(itemView);

            txtrpsno = itemView.findViewById(R.id.txtrpsno);
            txtvhlno = itemView.findViewById(R.id.txtvhlno);
            txtdepdate = itemView.findViewById(R.id.txtdepdate);
            txtvhBrNm = itemView.findViewById(R.id.txtvhBrNm);
            cardView = itemView.findViewById(R.id.cardView);

        }
    }
}
