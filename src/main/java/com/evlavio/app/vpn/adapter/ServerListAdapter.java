/*
 * ArrayAdapter that shows each server as a host name line over a line with its IP and city.
 */
package com.evlavio.app.vpn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evlavio.app.vpn.model.Server;

import java.util.List;

/**
 * A row shows the server's host name, IP and city.
 */
public class ServerListAdapter extends ArrayAdapter<Server> {

    public ServerListAdapter(Context context, List<Server> servers) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, servers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows are refilled here; before the city lookup the second line is the IP followed
        // by a space, since the city starts empty.
        View view = super.getView(position, convertView, parent);
        Server server = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(server.getHostName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(server.getIp() + " " + server.getCity());
        return view;
    }
}
