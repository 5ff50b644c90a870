/*
 * RecyclerView adapter over bookmarked servers, one row each with the country, host and IP; a
 * row's remove button drops that server from the list and deletes its bookmark row by IP.
 */
package com.evlavio.app.vpn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlavio.app.vpn.R;
import com.evlavio.app.vpn.database.DBHelper;
import com.evlavio.app.vpn.model.Server;

import java.util.List;

/**
 * A row shows a bookmarked server, with a button that removes the bookmark.
 */
public class BookmarkServerListAdapter extends RecyclerView.Adapter<BookmarkServerListAdapter.ViewHolder> {

    /**
     * The list passed in is kept by reference, so removals here change the caller's list too.
     */
    private List<Server> servers;
    private Context context;
    private DBHelper dbHelper;

    public BookmarkServerListAdapter(List<Server> servers, Context context, DBHelper dbHelper) {
        this.servers = servers;
        this.context = context;
        this.dbHelper = dbHelper;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bookmark, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Server server = servers.get(position);
        holder.textView.setText(server.getCountryLong() + "\n" + server.getHostName() + "\n" + server.getIp());
        holder.itemView.findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, because earlier
                // removals shift rows: with rows A, B and C, removing A moves C from 2 to 1.
                int position = holder.getAdapterPosition();
                // List removal returns the removed server, and that is what the database deletes.
                dbHelper.delBookmark(servers.remove(position));
                notifyItemRemoved(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_bookmark);
        }
    }
}
