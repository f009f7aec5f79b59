/*
 * Lists manifest records in a RecyclerView with the same scan_item_adapter row layout as the RPS
 * list, relabelling the first field and hiding the date views. Binding copies the record's
 * manifest number, vehicle number and branch name into the row. Tapping a row opens
 * Upload_RpsDetail_Activity with the record's fields as intent extras. The constructor casts the
 * context to Activity, so any other context fails there.
 */
package com.elrolix.vehiclerps.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.vehiclerps.R;
import com.elrolix.vehiclerps.Upload_RpsDetail_Activity;
import com.elrolix.vehiclerps.bean.Get_Manifest_Detail_Bean;

import java.util.List;

public class Scan_Manifest_Item_Adapter extends RecyclerView.Adapter<Scan_Manifest_Item_Adapter.ScanItemHolder> {

    List<Get_Manifest_Detail_Bean.OutputData> mData;
    private Activity activity;
    private int selectedPosition = -1;
    Context context;
    private TextView viewticket;
    private CheckboxListener listener;

    public Scan_Manifest_Item_Adapter(Context context, List<Get_Manifest_Detail_Bean.OutputData> mData) {
        this.context = context;
        this.mData = mData;
        activity = (Activity) context;
    }

    @Override
    public ScanItemHolder onCreateViewHolder(ViewGroup holder, int viewType) {

        // The parent is passed so the row keeps its layout params, while attachToRoot false leaves
        // adding the row to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.scan_item_adapter, holder, false);
        return new ScanItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ScanItemHolder holder, int position) {
        // Overwrites the label text of the shared layout so the row names a manifest number.
        holder.txtrpsno1.setText("Manifest No.");
        holder.txtrpsno.setText(mData.get(position).getManifest());
        holder.txtvhlno.setText(mData.get(position).getVhlno());
        // Both date views are hidden on every bind, and nothing in this adapter makes them visible
        // again.
        holder.txtdepdate.setVisibility(View.GONE);
        holder.txtdepdate1.setVisibility(View.GONE);
        // Only the branch name gets the ': ' prefix; a null name shows as ': null' because string
        // concatenation turns null into that text.
        holder.txtvhBrNm.setText(": " + mData.get(position).getBrName());
        // The listener is replaced on each bind and captures this record, so a recycled holder
        // always opens the record it now shows.
        final Get_Manifest_Detail_Bean.OutputData item = mData.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manifest number goes under the key 'rpsno' and the record id under 'rpsId';
                // no depdate, make or tonnage extras are added here, unlike the RPS adapter.
                activity.startActivity(new Intent(context, Upload_RpsDetail_Activity.class)
                        .putExtra("rpsno", item.getManifest()).putExtra("vhlno", item.getVhlno())
                        .putExtra("vhBrId", item.getBrid()).putExtra("rpsId", item.getId())
                        .putExtra("brName", item.getBrName()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ScanItemHolder extends RecyclerView.ViewHolder {
        private TextView txtrpsno,txtrpsno1, txtvhlno, txtdepdate,txtdepdate1,txtvhBrNm;

        public ScanItemHolder(View itemView) {
            super(itemView);

            txtrpsno1 = itemView.findViewById(R.id.txtrpsno1);
            txtrpsno = itemView.findViewById(R.id.txtrpsno);
            txtvhlno = itemView.findViewById(R.id.txtvhlno);
            txtdepdate = itemView.findViewById(R.id.txtdepdate);
            txtdepdate1 = itemView.findViewById(R.id.txtdepdate1);
            txtvhBrNm = itemView.findViewById(R.id.txtvhBrNm);

        }
    }
}
