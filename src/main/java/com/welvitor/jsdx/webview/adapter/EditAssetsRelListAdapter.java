/*
 * Lists the resources related to an asset in one of two modes chosen by type: 0 shows the mList
 * results, 1 shows the offline recDetailBeanList, and any other value shows nothing. In delete
 * mode, turned on by setEdit(true), mode 0 rows show a checkbox bound to each item's checked flag.
 * Ticking one calls setItem, which flips that flag, rebinds the list and hands every checked item
 * to the owning activity through setDeleteBtn. clearItem ends delete mode and clears all flags,
 * while updateData swaps both lists and the mode at once and rebinds.
 */
package com.welvitor.jsdx.webview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.activity.EditAssetRelationActivity;
import com.welvitor.jsdx.webview.model.AssetsRelListInfo;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;

import java.util.ArrayList;
import java.util.List;

public class EditAssetsRelListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Rows for mode 0; each item carries the checked flag used in delete mode.
     */
    private List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> mList = new  ArrayList<AssetsRelListInfo.BodyBean.DataBean.ResultsBean>();
    /**
     * Rows for mode 1; these have no checked flag.
     */
    private List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean> recDetailBeanList = new  ArrayList<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean>();

    /**
     * Holds the mode 0 items whose checked flag is set, in mList order.
     */
    private ArrayList<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> editList = new ArrayList<AssetsRelListInfo.BodyBean.DataBean.ResultsBean>();
    /**
     * Position of the last toggle made through setItem; it is only stored.
     */
    int pos;

    public EditAssetsRelListAdapter(Context context, List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean> list,
                                    List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> mList,
                                    int type, EditAssetRelationActivity activity) {
        mContext = context;
        this.activity = activity;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Null lists keep the empty defaults, so getCount returns 0 instead of throwing.
        if(list != null){
            recDetailBeanList = list;
        }
        if(mList != null){
            this.mList = mList;
        }
        this.type = type;
    }

    public void updateData(List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean> list, List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> mList, int type){
            // Both lists are taken as given, so the one matching the new type must not be null.
            this.recDetailBeanList = list;
            this.mList = mList;
            this.type = type;
            notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Type 0 counts mList, type 1 counts recDetailBeanList, and any other value gives an empty
        // list.
        if(type == 0) {
            return mList.size();
        }else if(type == 1){
            return recDetailBeanList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if(type == 0) {
            return mList.get(i);
        }else if(type == 1){
            return recDetailBeanList.get(i);
        }
        // Reached only for an unknown type, where getCount is already 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Display mode, 0 for mList and 1 for recDetailBeanList; set by the constructor and
     * updateData.
     */
    private int type;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        AssetsRelListInfo.BodyBean.DataBean.ResultsBean item = null;
        OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean recDetail = null;
        // Exactly one of item and recDetail is set, depending on type; the other stays null.
        if(type == 0) {
            item = mList.get(position);
        }else if(type == 1){
            recDetail = recDetailBeanList.get(position);
        }

        final AssetsRelItemViewHolder holder;
        if (convertView == null) {
            // Inflated rows cache their views in a holder; recycled rows read it back from the
            // tag.
            convertView = mInflater.inflate(R.layout.edit_rel_item, null);

            holder = new AssetsRelItemViewHolder();
            convertView.setTag(holder);

            holder.ass_rel_code = (TextView) convertView.findViewById(R.id.ass_rel_code);
            holder.ass_rel_name = (TextView) convertView.findViewById(R.id.ass_rel_name);
            holder.ass_rel_guge_name = (TextView) convertView.findViewById(R.id.ass_rel_guge_name);
            holder.ass_rel_address = (TextView) convertView.findViewById(R.id.ass_rel_address);
            holder.ass_rel_mark_people = (TextView) convertView.findViewById(R.id.ass_rel_mark_people);
            holder.ass_rel_shebei_xh = (TextView) convertView.findViewById(R.id.ass_rel_shebei_xh);
            holder.ass_rel_glq = (TextView) convertView.findViewById(R.id.ass_rel_glq);

            holder.tv_is_rel = (TextView)convertView.findViewById(R.id.tv_is_rel);

            holder.checkbox_btn = (CheckBox)convertView.findViewById(R.id.checkbox_btn);

            convertView.setTag(holder);

        } else {
            holder = (AssetsRelItemViewHolder) convertView.getTag();
        }
        holder.checkbox_btn.setVisibility(View.VISIBLE);
        // Row text comes from mList in mode 0 and from recDetailBeanList in mode 1.
        if(type == 0) {
            holder.ass_rel_code.setText(item.getResNo());
            holder.ass_rel_name.setText(item.getResName());
            holder.ass_rel_guge_name.setText(item.getSpecName());
            holder.ass_rel_address.setText(item.getAddressName());
            holder.ass_rel_mark_people.setText(item.getManufactorName());
            holder.ass_rel_shebei_xh.setText(item.getModelName());
            holder.ass_rel_glq.setText(item.getTmlName());
            holder.tv_is_rel.setText("是");
        }else if(type == 1){
            holder.ass_rel_code.setText(recDetail.getResNo());
            holder.ass_rel_name.setText(recDetail.getResName());
            holder.ass_rel_guge_name.setText(recDetail.getSpecName());
            holder.ass_rel_address.setText(recDetail.getAddressName());
            holder.ass_rel_mark_people.setText(recDetail.getManufactorName());
            holder.ass_rel_shebei_xh.setText(recDetail.getModelName());
            holder.ass_rel_glq.setText(recDetail.getTmlName());
            // Offline records are also resources already related to the asset.
            holder.tv_is_rel.setText("是");
        }
        // The checkbox shows the model's checked flag instead of the view's own state, because
        // recycled views would otherwise carry another row's tick.
        // drop the listener of a recycled row so setChecked does not toggle its old position
        holder.checkbox_btn.setOnCheckedChangeListener(null);
        // Mode 1 rows have no checked flag, so they never show the checkbox.
        if(isDelete && item != null) {
            holder.checkbox_btn.setVisibility(View.VISIBLE);
            if (item.isChecked()) {
                holder.checkbox_btn.setChecked(true);
            } else {
                holder.checkbox_btn.setChecked(false);
            }
        }else{
            holder.checkbox_btn.setVisibility(View.GONE);
        }

        System.out.print("isedit==="+(item != null && item.isChecked()));
        // The listener is replaced on every bind so that the captured position matches the row now
        // shown. The old one was dropped and this one is set after setChecked, so changing the check
        // state during binding fires no listener.
        holder.checkbox_btn.setOnCheckedChangeListener(
                new CheckBox.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Toggles this row's flag in mList and reports the new checked set to the
                        // activity.
                        setItem(position);
                    }
                });

        return convertView;
    }
    /**
     * Delete mode: when true, mode 0 rows show a checkbox.
     */
    boolean isDelete;

    public void setEdit(boolean isDelete){
        // Rebinding applies the new checkbox visibility to rows already on screen; the checked
        // flags themselves are kept.
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }

    /**
     * Receives the checked items through setDeleteBtn after each toggle, so it must be set before
     * any checkbox is used.
     */
    private EditAssetRelationActivity activity ;

    public void setItem(int pos){
        this.pos = pos;
        // Flips only the item at pos; a position outside mList matches no index and changes
        // nothing. With [A unchecked, B checked], setItem(0) leaves both checked.
        for(int i = 0; i < mList.size(); i++){
            if(pos == i){
                if(mList.get(i).isChecked()){
                    mList.get(i).setChecked(false);
                }else{
                    mList.get(i).setChecked(true);
                }

            }
        }
        // Rebinds first so the checkboxes show the new flags, then rebuilds the checked set.
        notifyDataSetChanged();
        getCheckedList();
    }

    public void clearItem(){
        // Leaves delete mode and unchecks every item in mList, so the next bind hides every
        // checkbox.
        isDelete = false;
        for(AssetsRelListInfo.BodyBean.DataBean.ResultsBean item :mList ){
            item.setChecked(false);
        }
        notifyDataSetChanged();
    }

    private void getCheckedList() {
        // Rebuilt from scratch in mList order: with [A checked, B unchecked, C checked] the
        // activity gets [A, C].
        editList.clear();
        for(int i = 0; i < mList.size(); i++){
            if(mList.get(i).isChecked()){
               editList.add(mList.get(i));
            }
        }
        // Passes the same editList instance each time, so a later toggle clears and refills the
        // object the activity already holds.
        activity.setDeleteBtn(editList);

    }

    public synchronized void addFromHeader(List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> list) {
        // The batch goes before existing rows in its own order; only mList changes, so the effect
        // shows in mode 0 only. A null batch throws.
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public synchronized void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public synchronized void removeAllItems() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches one row's seven text fields, its related-status label and its checkbox.
     */
    public class AssetsRelItemViewHolder {

        TextView ass_rel_code;
        TextView ass_rel_name;
        TextView ass_rel_guge_name;
        TextView ass_rel_address;
        TextView ass_rel_mark_people;
        TextView ass_rel_shebei_xh;
        TextView ass_rel_glq;
        TextView tv_is_rel;

        CheckBox checkbox_btn;
    }
}
