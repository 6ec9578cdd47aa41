/*
 * Holds one RecyclerView row view; the constructor never assigns tv.
 */
package com.calvilix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

class MyViewHolder extends RecyclerView.ViewHolder{
    TextView tv;

    public MyViewHolder(View itemView) {
        super(itemView);
    }
}
