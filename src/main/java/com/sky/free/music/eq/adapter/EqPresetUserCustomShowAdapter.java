/*
 * Shows the saved user presets in a RecyclerView, one row each. Row taps, rename taps and delete
 * taps hand the row's preset to the three callbacks given at construction. The adapter keeps its
 * own list: setData replaces it, updateItemName patches one name, and a delete tap removes the row
 * itself before telling the caller.
 */
package com.sky.free.music.eq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sky.free.music.R;
import com.sky.free.music.callback.CallBack;
import com.sky.free.music.eq.bean.EqPreset;

import java.util.ArrayList;

/**
 * Rows of the saved user presets, each with rename and delete buttons.
 */
public class EqPresetUserCustomShowAdapter extends RecyclerView.Adapter<EqPresetUserCustomShowAdapter.Holder> {

    private final CallBack<EqPreset> selectCallback, deleteCallback, editNameCallback;
    private final ArrayList<EqPreset> data = new ArrayList<>();

    public EqPresetUserCustomShowAdapter(CallBack<EqPreset> selectCallback,
                                         CallBack<EqPreset> deleteCallback,
                                         CallBack<EqPreset> editNameCallback) {
        this.selectCallback = selectCallback;
        this.deleteCallback = deleteCallback;
        this.editNameCallback = editNameCallback;
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the passed list do not
     * show until setData runs again.
     */
    public void setData(ArrayList<EqPreset> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void updateItemName(EqPreset preset) {
        // The row is found with EqPreset.equals, so the argument may be another instance equal to
        // the stored one. Only its name is copied over, and a preset not in the list is ignored.
        int index = data.indexOf(preset);
        if (index >= 0) {
            data.get(index).setName(preset.getName());
            notifyItemChanged(index);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_eq_preset_user_custom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EqPreset preset = data.get(position);
        holder.name.setText(preset.getName());
        // The listeners capture the preset, not the position, so they still point at the right
        // item after other rows are removed without a rebind.
        holder.itemView.setOnClickListener(v -> selectCallback.onCallBack(preset));
        holder.rename.setOnClickListener(v -> editNameCallback.onCallBack(preset));
        // The index is looked up at tap time rather than taken from the bound position, because
        // earlier deletes shift the positions.
        holder.delete.setOnClickListener(v -> {
            // The row goes first: the dialog closes itself once the list is empty.
            int index = data.indexOf(preset);
            data.remove(index);
            notifyItemRemoved(index);
            deleteCallback.onCallBack(preset);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        final TextView name;
        final View rename;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_eq_preset_name);
            rename = itemView.findViewById(R.id.iv_eq_preset_rename);
            delete = itemView.findViewById(R.id.iv_eq_preset_delete);
        }
    }
}
