/*
 * Binds a list of ResultVo into rows inflated from row_result. Each row shows the word in green
 * (#A0E11E) when getAnswer() is 1 and in red (#E52111) otherwise. Every position has its own view
 * type, and child views are cached in a ViewHolder stored as the row's tag.
 */
package com.norlaro.desicharades.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlaro.desicharades.R;
import com.norlaro.desicharades.vo.ResultVo;

import java.util.List;

public class Adapter_Result extends BaseAdapter {
    private Context context;
    private List<ResultVo> resultVoList;

    public Adapter_Result(Context context, List<ResultVo> resultVoList) {
        this.context = context;
        this.resultVoList = resultVoList;
    }

    @Override
    public int getCount() {
        return resultVoList.size();
    }

    @Override
    public ResultVo getItem(int position) {
        return resultVoList.get(position);
    }

    @Override
    public long getItemId(int idx) {
        return idx;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per row, matching getItemViewType, so rows are never recycled across
        // positions; a list view needs at least one type, also for an empty list.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        // The position is always below getViewTypeCount because position is less than getCount().
        return position;
    }

    /**
     * Keeps the TextView lookup to once per inflated row.
     */
    static class ViewHolder {
        TextView txt_rowanser;

    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        ViewHolder holder;

        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.row_result, null);
            holder = new ViewHolder();
            holder.txt_rowanser = (TextView) v.findViewById(R.id.txt_rowanser);

            v.setTag(holder);
        } else {

            holder = (ViewHolder) v.getTag();
        }

        ResultVo rowResultvo = resultVoList.get(position);

        String word = rowResultvo.getWord();
        // Logs every word at error level each time a row is bound.
        Log.e("GET TOTAL word", "==>" + word);

        // Only exactly 1 counts as answered. For example, 0, 2 or -1 all give red.
        if (rowResultvo.getAnswer() == 1) {
            holder.txt_rowanser.setText(word);
            holder.txt_rowanser.setTextColor(Color.parseColor("#A0E11E"));
        } else {
            holder.txt_rowanser.setText(word);
            holder.txt_rowanser.setTextColor(Color.parseColor("#E52111"));
        }

        return v;
    }

}
