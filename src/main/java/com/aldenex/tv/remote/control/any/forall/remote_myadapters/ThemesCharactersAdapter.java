/*
 * Lists character names in a RecyclerView and narrows them by a text query through Android's
 * Filter. modelList is the displayed list, modelListBac is the full list the filter scans, and
 * modelList2 holds the latest filter result. performFiltering builds the matches, and
 * publishResults makes them the displayed list and redraws every row. Row taps pass the view,
 * position and model from the current displayed list to the listener set by
 * SetOnItemClickListener.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myadapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.tv.remote.control.any.forall.R;
import com.aldenex.tv.remote.control.any.forall.mymodels.ThemesCharastersModel;

import java.util.ArrayList;

public class ThemesCharactersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private ArrayList<ThemesCharastersModel> modelList;
    /**
     * Full source list for filtering; this class never reassigns it, so each query scans the same
     * entries.
     */
    private final ArrayList<ThemesCharastersModel> modelListBac;
    private ArrayList<ThemesCharastersModel> modelList2;

    public ThemesCharactersAdapter(ArrayList<ThemesCharastersModel> modelList, ArrayList<ThemesCharastersModel> modelListBac) {
        this.modelList = modelList;
        this.modelListBac = modelListBac;
    }

    public void updateList(ArrayList<ThemesCharastersModel> list) {
        modelList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_characters_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ThemesCharastersModel model = getItem(position);
            ((ViewHolder) holder).itemTxtTitle.setText(model.getCharacterName());
        }

    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    private OnItemClickListener mItemClickListener;

    public void SetOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ThemesCharastersModel clickedText);
    }

    private ThemesCharastersModel getItem(int pos) {
        return modelList.get(pos);
    }

    /**
     * Created on first getFilter call and reused for every later query.
     */
    CustomFilter filter;

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;

    }

    class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constrain) {
            FilterResults results = new FilterResults();
            // A fresh result list per query; for a null or empty query it stays empty, so zero
            // rows are shown.
            modelList2 = new ArrayList<>();
            if (constrain != null && constrain.length() > 0) {
                // Case-insensitive match of the character names against the query
                for (int i = 0; i < modelListBac.size(); i++) {
                    Log.d("secodo_allMessModels", "publishResults:     " + modelListBac.get(i).getCharacterName().toLowerCase());

                    // Matching is a lowercase substring test after trimming the query; for example
                    // " Ab " becomes "ab" and matches "Abby".
                    if ((modelListBac.get(i).getCharacterName()
                            .toLowerCase().contains(constrain.toString().trim().toLowerCase()))) {
                        modelList2.add(modelListBac.get(i));
                    }
                }
                // When the query is the String "enc", the matches are discarded and the full
                // backing list object itself becomes the result.
                if (constrain.equals("enc")) {
                    modelList2 = modelListBac;

                }

            } else {
                Log.d("performFiltering", "performFiltering: constrain is null");
            }

            results.count = modelList2.size();
            results.values = modelList2;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constrain, FilterResults results) {
            // The list in results.values becomes the displayed list.
            modelList = (ArrayList<ThemesCharastersModel>) results.values;
            // Every row is redrawn, because the result can differ from the previous list in any
            // position.
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemTxtTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTxtTitle = itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from the lookup or the listener is printed and the tap is
                    // ignored; for example, NO_POSITION (-1) makes modelList.get throw an index
                    // exception.
                    try {
                        mItemClickListener.onItemClick(itemView, getAdapterPosition(), modelList.get(getAdapterPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
