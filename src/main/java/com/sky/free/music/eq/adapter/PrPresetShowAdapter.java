/*
 * Lists the reverb presets as single-choice rows and checks the one equal to the selected preset.
 * A tap only reports the preset to the callback; the check mark moves only when the caller passes
 * it back through setItemSelected.
 */
package com.sky.free.music.eq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sky.free.music.callback.CallBack;
import com.sky.free.music.eq.bean.PrPreset;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the reverb picker, the selected preset checked.
 */
public class PrPresetShowAdapter extends RecyclerView.Adapter<PrPresetShowAdapter.Holder> {

    private final CallBack<PrPreset> selectCallback;
    private final List<PrPreset> data = new ArrayList<>();
    /**
     * Null until setItemSelected is called, and while it is null no row is checked.
     */
    private PrPreset selected;

    public PrPresetShowAdapter(CallBack<PrPreset> selectCallback) {
        this.selectCallback = selectCallback;
    }

    public void setData(List<PrPreset> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemSelected(PrPreset preset) {
        selected = preset;
        // Every row rebinds because the position of the previously checked row is not kept.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PrPreset preset = data.get(position);
        holder.text.setText(preset.getShowName());
        holder.text.setChecked(preset.equals(selected));
        holder.itemView.setOnClickListener(v -> selectCallback.onCallBack(preset));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        final CheckedTextView text;

        Holder(View itemView) {
            super(itemView);
            // simple_list_item_single_choice has a CheckedTextView as its root, so this cast holds
            // only with that layout.
            text = (CheckedTextView) itemView;
        }
    }
}
