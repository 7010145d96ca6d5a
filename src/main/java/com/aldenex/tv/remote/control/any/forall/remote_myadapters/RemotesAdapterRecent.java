/*
 * Shows recent remotes in a RecyclerView, one row per model, with the remote name and a delete
 * icon. A tap on a row goes through the ViewHolder to the listener set by SetOnItemClickListener,
 * which receives the row view, the adapter position and the model. A tap on the delete icon
 * reaches the hosting main activity's view model and calls deleteText with that row's remote name.
 * Binding, counting and click handling all read the same modelList, and updateList swaps it.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.tv.remote.control.any.forall.R;
import com.aldenex.tv.remote.control.any.forall.mymodels.app_AllMessagesModels;
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity;

import java.util.ArrayList;

public class RemotesAdapterRecent extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<app_AllMessagesModels> modelList;

    public RemotesAdapterRecent(Context context, ArrayList<app_AllMessagesModels> modelList) {
        this.mContext = context;
        this.modelList = modelList;
    }

    /**
     * Replaces the list reference rather than copying it, then notifies a full data set change, so
     * every visible row is rebound with no item diffing.
     */
    public void updateList(ArrayList<app_AllMessagesModels> list) {
        modelList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_remotes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's ViewHolder type is bound; any other holder type is left untouched.
        if (holder instanceof ViewHolder) {
            app_AllMessagesModels model = getItem(position);
            ((ViewHolder) holder).itemTxtTitle.setText(model.getRemote_name());
            // The delete icon removes this remote from the recent list
            ((ViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion only happens when the adapter was built with the main activity as
                    // its context; with any other context the tap does nothing.
                    if (mContext instanceof Codemindz_MainActivity) {
                        ((Codemindz_MainActivity) mContext).getMainViewModel().deleteText(model.getRemote_name());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    /**
     * Row-tap listener, stored by SetOnItemClickListener and read by each ViewHolder when its row
     * is tapped.
     */
    private OnItemClickListener mItemClickListener;

    public void SetOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, app_AllMessagesModels clickedText);
    }

    private app_AllMessagesModels getItem(int pos) {
        return modelList.get(pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemTxtTitle;
        private final ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTxtTitle = itemView.findViewById(R.id.tv_name);
            imageView = itemView.findViewById(R.id.delete);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the item is removed or a data
                    // change awaits layout, so such a tap is dropped.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The model is looked up in the current modelList at tap time, so after
                    // updateList the listener gets the entry now at that position.
                    mItemClickListener.onItemClick(itemView, position, modelList.get(position));

                }
            });
        }


    }
}
