/*
 * Shows BranchItemBean entries as rows that hold the item's name and a checkbox, and keeps each
 * item's selected flag in step with its box. Ticking a box writes straight into the bean, so the
 * caller reads the choices from the same list it passed in. Rows are inflated from
 * R.layout.branchitem, and the context given must be an Activity.
 */
package com.elrolix.vehiclerps.adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolix.vehiclerps.R;
import com.elrolix.vehiclerps.bean.BranchItemBean;
import com.elrolix.vehiclerps.utils.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class BranchidAdapter extends ArrayAdapter<BranchItemBean> {

    private ArrayList<BranchItemBean> list = null;
    /**
     * Reassigned on every getView call, so between calls it only points at the holder of the last
     * row bound.
     */
    ViewHolder holder = new ViewHolder();
    CommonMethods cm;
    List<String> Ultselector;
    private Context ctx = null;
    private Activity activity = null;

    public BranchidAdapter(Context context, int resource, ArrayList<BranchItemBean> obj) {
        super(context, resource, obj);
        this.ctx = context;
        this.list = obj;
        // A context that is not an Activity makes this cast throw ClassCastException at
        // construction.
        activity = (Activity) context;
    }

    // Rows are never recycled (getItemViewType ignores them), so a row never shows another position
    public int getViewTypeCount() {
        // An empty list would give a count of zero, which a ListView rejects; the floor of one
        // avoids that.
        return Math.max(1, list.size());
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        final BranchItemBean Item = list.get(position);
        LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.branchitem, null);
            holder = new ViewHolder();
            holder.idTv = convertView.findViewById(R.id.name);
            holder.checkbox = convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);


            // Attached once per inflated row; it finds its bean through the checkbox tag, which is
            // reset at each bind.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox ch = (CheckBox) v;
                    BranchItemBean contact = (BranchItemBean) ch
                            .getTag();
                    contact.setSelected(ch.isChecked());

                }
            });


        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkbox.setTag(Item);
        // setChecked from code does not fire an OnClickListener, so restoring the state here never
        // writes back to the bean.
        holder.checkbox.setChecked(Item.isSelected());

        String Name = Item.getName();

        holder.idTv.setText(Name);
        return convertView;
    }

    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    private class ViewHolder {
        TextView idTv;
        ImageView imgview;
        CheckBox checkbox;
    }
}
